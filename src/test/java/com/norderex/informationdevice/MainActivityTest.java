/*
 * Drives MainActivity under Robolectric to check what it shows and does. Most tests build it
 * through setup(), which runs the start of its life, then read its views, click its buttons or
 * call its menu methods. The first test seeds the model, serial, device id, Android id and MAC
 * address beforehand. Ad calls go to a recording shadow instead of the ad service, and two tests
 * call a helper method or the CPU filter directly.
 */
package com.norderex.informationdevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/**
	 * Reads a view's current text as a String, so assertEquals compares text rather than
	 * CharSequence objects.
	 */
	private static String text(MainActivity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void startShowsEveryRowAndTheIconInTheBar()
	{
		// The fake device values must be set before the activity is built, because the checks
		// expect them on the rows right after start.
		Context context = RuntimeEnvironment.getApplication();
		ShadowBuild.setModel("Pixel 9");
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", "SN42");
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("356938035643809");
		Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID,
				"9774d56d682e549c");
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi.getConnectionInfo()).setMacAddress("00:11:22:33:44:55");

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertEquals("Pixel 9", text(activity, R.id.model));
		assertEquals("SN42", text(activity, R.id.serial));
		assertEquals("356938035643809", text(activity, R.id.imei));
		assertEquals("9774d56d682e549c", text(activity, R.id.androidid));
		assertEquals("00:11:22:33:44:55", text(activity, R.id.mac));
		// Only the prefix is checked, since the core count comes from the JVM running the test.
		assertTrue(text(activity, R.id.cpu)
				.startsWith(Runtime.getRuntime().availableProcessors() + " cores"));
		// xhdpi is 320 dpi, twice the 160 dpi base, so 360 by 640 dp gives 720 by 1280 pixels.
		assertEquals("720 x 1280 (320 dpi)", text(activity, R.id.screen));
		ActionBar bar = activity.getSupportActionBar();
		assertTrue(bar.isShowing());
		// A set DISPLAY_SHOW_HOME bit means the bar shows the home icon.
		assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_HOME) != 0);
	}

	@Test
	public void buttonCopiesTheValueShownAtStart()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ClipboardManager clipboard = (ClipboardManager) activity
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Each pair holds a value view and the button that copies it.
		int[][] rows = { { R.id.model, R.id.b_model }, { R.id.screen, R.id.b_screen } };
		for (int[] row : rows)
		{
			String shown = text(activity, row[0]);
			((TextView) activity.findViewById(row[0])).setText("changed");
			activity.findViewById(row[1]).performClick();
			assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText());
			assertEquals("Copied " + shown + " to Clipboard", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void voteOpensTheStorePageAndOtherItemsGoToTheSuperclass()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.action_vote));

		// An item id that is not in the menu is expected to return false and start no activity.
		assertFalse(activity.onOptionsItemSelected(new RoboMenuItem(R.id.model)));
		assertNull(shadowOf(activity).getNextStartedActivity());

		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_vote)));
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.norderex.informationdevice",
				intent.getDataString());
	}

	/** Records what the activity asks of the ad view, in place of the ad service. */
	@Implements(className = "com.google.android.gms.ads.BaseAdView")
	public static class ShadowBaseAdView extends ShadowViewGroup
	{
		/**
		 * The last request passed to loadAd, and the name of the last lifecycle call.
		 */
		AdRequest request;
		String state;

		@Implementation
		protected void loadAd(AdRequest request)
		{
			this.request = request;
		}

		@Implementation
		protected void resume()
		{
			state = "resumed";
		}

		@Implementation
		protected void pause()
		{
			state = "paused";
		}

		@Implementation
		protected void destroy()
		{
			state = "destroyed";
		}
	}

	/**
	 * The ads package must be instrumented, or the shadow is never applied to its classes.
	 */
	@Test
	@Config(shadows = ShadowBaseAdView.class, instrumentedPackages = "com.google.android.gms.ads")
	public void adBannerFollowsTheActivitysLife()
	{
		ActivityController<MainActivity> controller = Robolectric
				.buildActivity(MainActivity.class).setup();
		// Shadow.extract returns the recording shadow bound to the ad view.
		ShadowBaseAdView adView = Shadow.extract(controller.get().findViewById(R.id.adView));
		assertNotNull(adView.request);
		controller.pause();
		assertEquals("paused", adView.state);
		controller.resume();
		assertEquals("resumed", adView.state);
		// Pause and stop have to come before destroy, following the activity life order.
		controller.pause().stop().destroy();
		assertEquals("destroyed", adView.state);
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void totalMemoryHasAtMostTwoDecimalsAndAUnit()
	{
		// Built without setup, so getTotalMemory is called without the activity having started.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
		String memory = activity.getTotalMemory();
		// For example, 512 MB and 1.5 GB pass, but 1.234 GB fails.
		assertTrue(memory, memory.matches("\\d+(\\.\\d{1,2})? (KB|MB|GB|TB)"));
	}

	@Test
	public void cpuFileFilterAcceptsOnlyPerCoreEntries()
	{
		// Null is enough because accept reads only the file name.
		CpuFileFilter filter = new CpuFileFilter(null);
		for (String name : new String[] { "cpu0", "cpu12" })
		{
			// The files need not exist: only their names are matched.
			assertTrue(name, filter.accept(new File(name)));
		}
		for (String name : new String[] { "cpufreq", "cpuidle", "cpu" })
		{
			assertFalse(name, filter.accept(new File(name)));
		}
	}
}
