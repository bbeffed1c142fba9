// Stand-in for the ad service's ad request builder.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class f
{
	private final List<String> testDevices = new ArrayList<String>();

	/** Adds a test device. */
	public f b(String device)
	{
		testDevices.add(device);
		return this;
	}

	/** Builds the request. */
	public d a()
	{
		return new d(new ArrayList<String>(testDevices));
	}
}
