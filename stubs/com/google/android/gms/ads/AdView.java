// Stand-in for the ad service's banner view: it loads and shows no ad, only keeps the request it
// was given and whether it is resumed, paused or destroyed, in an empty banner-high area.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
	public d request;
	public String state = "created";

	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
	}

	/** Takes the request to load. */
	public void a(d request)
	{
		this.request = request;
	}

	/** Resumes. */
	public void a()
	{
		state = "resumed";
	}

	/** Pauses. */
	public void b()
	{
		state = "paused";
	}

	/** Destroys. */
	public void d()
	{
		state = "destroyed";
	}
}
