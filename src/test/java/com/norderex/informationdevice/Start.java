package com.norderex.informationdevice;

import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its host does: Robolectric runs MainActivity, and each row prints as its
 * button word and its value. Not named *Test, so that `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start()
	{
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[][] rows = { { R.id.b_model, R.id.model }, { R.id.b_serial, R.id.serial },
				{ R.id.b_imei, R.id.imei }, { R.id.b_androidid, R.id.androidid },
				{ R.id.b_mac, R.id.mac }, { R.id.b_cpu, R.id.cpu }, { R.id.b_ram, R.id.ram },
				{ R.id.b_screen, R.id.screen } };
		for (int[] row : rows)
		{
			Button button = (Button) activity.findViewById(row[0]);
			TextView value = (TextView) activity.findViewById(row[1]);
			System.out.println(button.getText() + ": " + value.getText());
		}
	}
}
