// Stand-in for the ad service's ad request: it only holds the test devices it was built with.
package com.google.android.gms.ads;

import java.util.List;

public class d
{
	/** The test-device id that stands for the emulator. */
	public static final String a = "emulator";

	public final List<String> testDevices;

	d(List<String> testDevices)
	{
		this.testDevices = testDevices;
	}
}
