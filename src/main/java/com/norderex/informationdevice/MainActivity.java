package com.norderex.informationdevice;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends AppCompatActivity {

	private AdView adView;
	
	/**
	 * The text is fixed when the listener is built, so a button copies exactly what its field
	 * showed when onCreate ran.
	 */
	private void setCopyListener(Button button, String text) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(
                Context.CLIPBOARD_SERVICE);
		button.setOnClickListener(new CopyClickListener(this, text, clipboard));
	}

	/**
	 * Gets the number of cores available in this device, across all processors.
	 * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
	 * @return The number of cores, or 1 if failed to get result
	 */
	private int getCpuCount() {
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			  return Runtime.getRuntime().availableProcessors();
			} else {
				// Count the matching entries in the CPU directory
				return countCpuFiles();
			}
	}
	
	private int countCpuFiles() {
	    final File devInfo = new File("/sys/devices/system/cpu/");
	    // Starts at 1 so that a null listing, which throws on .length, leaves one core; an empty
	    // match list gives 0.
	    int count = 1;
	    try {
	    	File[] matchFiles = devInfo.listFiles(new CpuFileFilter(this));
	    	count = matchFiles.length;
	    } catch (Exception ex) {
	        // Directory missing or unreadable: CPU file count will be 1
	    }
	    return count;
	}
	
	/**
	 * Gets the display properties (size and dpi) of the device screen.
	 * 
	 * @return The "width x height (dpi)" or "width x height" formatted string
	 */
	private String getDisplayInfo() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		int realWidth = 0, realHeight = 0;
		boolean useRealMetrics = false;

		int sdkInt = android.os.Build.VERSION.SDK_INT;

		// From JELLY_BEAN_MR1 (17) onward, we can use the real metrics.
		if (sdkInt >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
		    display.getRealMetrics( displayMetrics );
		    realWidth = displayMetrics.widthPixels;
		    realHeight = displayMetrics.heightPixels;
		    useRealMetrics = true;
		    // From ICE_CREAM_SANDWICH (14) onward, read the raw dimensions via reflection
		} else if (sdkInt >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

		    try {
		        // Any failure here, including a missing method, falls back to getWidth/getHeight
		        // below.
		        Method mGetRawH = Display.class.getMethod("getRawHeight");
		        Method mGetRawW = Display.class.getMethod("getRawWidth");
		        realWidth = (Integer) mGetRawW.invoke(display);
		        realHeight = (Integer) mGetRawH.invoke(display);
		    } catch (Exception e) {
		        realWidth = display.getWidth();
		        realHeight = display.getHeight();
		        Log.e("Display Info", "Couldn't use reflection to get the real display metrics.");
		    }
		} else {
		    // Older versions: plain display size
		    realWidth = display.getWidth();
		    realHeight = display.getHeight();
		}

		long width = realWidth;
		long height = realHeight;
		// DisplayMetrics is only filled on the real-metrics path; elsewhere density stays 0, hence
		// the check before printing. A density of 2.0 gives 320 dpi.
		int dpi = (int)(DisplayMetrics.DENSITY_DEFAULT * displayMetrics.density);

                String res = width + " x " + height;

		// The dpi is only known when the real metrics were read
		if (useRealMetrics) {
		    res += " (" + dpi + " dpi)";
		}

		return res;
	}
	
	private void openPlayStore() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://details?id=com.norderex.informationdevice"));
	    startActivity(intent);
	}
	
	/** Reads the CPU frequency.
	 *
	 *   @return The highest used CPU frequency as " (x MHz)" or " (x GHz)", or an empty string if unknown.
	 */
        public String getCpuFrequency() {
		// Stays -1 if the file is missing or no frequency had positive time, which gives the empty
		// result.
		int highestFreq = -1;
		
		try (RandomAccessFile reader = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state", "r")) {
			String line = null;
			while ((line = reader.readLine()) != null) {
				String[] strs = line.split("\\s+");
				assert strs.length == 2;
				// Only frequencies with a positive second column count
				if (Integer.parseInt(strs[1]) > 0) {
					// The first column is in kHz; 1512000 becomes 1512 MHz.
					int currFreq = Integer.parseInt(strs[0]) / 1000;
					if (currFreq > highestFreq) {
						highestFreq = currFreq;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		DecimalFormat format = new DecimalFormat("#.##");
		// Above 1000 MHz the value prints in GHz with up to two decimals: 1512 gives " (1.51
		// GHz)". Exactly 1000 stays " (1000 MHz)".
		return highestFreq > 0 ? (highestFreq > 1000 ?
				" (" + format.format(highestFreq / 1000.0).concat(" GHz)") :
					" (" + highestFreq + " MHz)")
			: "";
	}
        
        /**
         * Reads the total memory.
         *
         * @return The memory in KB/MB/GB/TB, or an empty string if it cannot be read
         */
        public String getTotalMemory() {
           String firstLine;
           String result = "";
           DecimalFormat format = new DecimalFormat("#.##");

           try {
               RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
               firstLine = reader.readLine();

               // Use the last number on the first line, in kB
               String number = "";
               // On a line like "MemTotal:  2048000 kB" the only digit run is the total in kB.
               Matcher m = Pattern.compile("(\\d+)").matcher(firstLine);
               while (m.find()) {
                   number = m.group(1);
               }
               reader.close();

               // 2048000 kB gives 2000 MB and 1.953125 GB, shown as "1.95 GB". A unit is chosen
               // only when strictly above 1, so exactly 1024 kB prints as "1024 KB".
               double memTotal = Double.parseDouble(number);
               double mb = memTotal / 1024;
               double gb = memTotal / 1048576;
               double tb = memTotal / 1073741824;

               result = tb > 1 ? format.format(tb).concat(" TB") :
            	   	  gb > 1 ? format.format(gb).concat(" GB") :
            	   	  mb > 1 ? format.format(mb).concat(" MB") :
            	   		   	   format.format(memTotal).concat(" KB");
           } catch (IOException e) {
        	   e.printStackTrace();
           }
           
           // Empty when the file cannot be opened or read.
           return result;
          }
         
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.main);
        
        ActionBar bar = getSupportActionBar();
        bar.setIcon(R.drawable.icon);
        bar.setDisplayShowHomeEnabled(true);
        bar.setDisplayUseLogoEnabled(true);
      
        TextView model = (TextView) findViewById(R.id.model);
        TextView serial = (TextView) findViewById(R.id.serial);
        TextView imei = (TextView) findViewById(R.id.imei);
        TextView androidid = (TextView) findViewById(R.id.androidid);
        TextView mac = (TextView) findViewById(R.id.mac);
        TextView cpu = (TextView) findViewById(R.id.cpu);
        TextView ram = (TextView) findViewById(R.id.ram);
        TextView screen = (TextView) findViewById(R.id.screen);
        
        Button bModel = (Button) findViewById(R.id.b_model);
        Button bSerial = (Button) findViewById(R.id.b_serial);
        Button bImei = (Button) findViewById(R.id.b_imei);
        Button bAndroidID = (Button) findViewById(R.id.b_androidid);
        Button bMac = (Button) findViewById(R.id.b_mac);
        Button bCpu = (Button) findViewById(R.id.b_cpu);
        Button bRam = (Button) findViewById(R.id.b_ram);
        Button bScreen = (Button) findViewById(R.id.b_screen);
        
        // Every value is read once here; nothing refreshes it while the activity lives.
        String sModel = Build.MODEL;
        String sSerial = Build.SERIAL;
        String sImei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        String sAndroidID = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        String sMac = ((WifiManager) getSystemService(WIFI_SERVICE)).getConnectionInfo().getMacAddress();
        // The CPU text is the core count followed by the frequency suffix, which may be empty.
        String sCpu = getCpuCount() + " cores" + getCpuFrequency();
        String sRam = getTotalMemory();
        String sScreen = getDisplayInfo();
        
        model.setText(sModel);
        serial.setText(sSerial);
        imei.setText(sImei);
        androidid.setText(sAndroidID);
        mac.setText(sMac);
        cpu.setText(sCpu);
        ram.setText(sRam);
        screen.setText(sScreen);

        setCopyListener(bModel, sModel);
        setCopyListener(bSerial, sSerial);
        setCopyListener(bImei, sImei);
        setCopyListener(bAndroidID, sAndroidID);
        setCopyListener(bMac, sMac);
        setCopyListener(bCpu, sCpu);
        setCopyListener(bRam, sRam);
        setCopyListener(bScreen, sScreen);
        
        // Look up the AdView as a resource
        this.adView = (AdView) this.findViewById(R.id.adView);

        // Initiate a request with test devices
        AdRequest adRequest = new AdRequest.Builder()
            .addTestDevice( AdRequest.DEVICE_ID_EMULATOR )
            .addTestDevice("YOUR_TEST_DEVICE_ID")
            .build();

        // Load the adView with the ad request.
        this.adView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_activity_actions, menu);
        
        return super.onCreateOptionsMenu(menu);
    }
    
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		// The superclass teardown must finish first, because the process is killed right after and
		// nothing following that call runs.
		super.onDestroy();
		finish();
		// End the whole process as well
		android.os.Process.killProcess(android.os.Process.myPid());
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
    	boolean bReturned = false;
		
		// Only the vote item is handled here; every other item goes to the superclass.
		switch (item.getItemId()) {
		case R.id.action_vote: {
			openPlayStore();
			bReturned = true;
			break;
		}
		default:
			bReturned = super.onOptionsItemSelected(item);
		}
		
		return bReturned;
	}
    
    @Override
	public void onPause() {
		if (adView != null) {
			// Runs before super.onPause, the reverse of onResume, where the ad view call comes
			// after super.onResume.
			adView.pause();
		}
		super.onPause();
	}
    
    @Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}
}
