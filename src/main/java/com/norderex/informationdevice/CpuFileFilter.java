package com.norderex.informationdevice;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the per-core entries of /sys/devices/system/cpu: "cpu" followed by digits only, such as
 * cpu0 or cpu12, and not cpufreq, cpuidle or cpu.
 */
class CpuFileFilter implements FileFilter
{
	final MainActivity activity;

	CpuFileFilter(MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean accept(File pathname)
	{
		return Pattern.matches("cpu[0-9]+", pathname.getName());
	}
}
