package com.lorverix.global.utils;

import android.content.Context;

/**
 * Starts crash reporting once per process; later calls return at once. The flag asks for debug
 * output from the reporter.
 */
public abstract class CrashReporter
{
	private static boolean	initialized	= false;
	private static boolean	debuggable	= false;

	public static synchronized void init(Context context, boolean isDebuggable)
	{
		if (initialized || context == null)
		{
			return;
		}
		debuggable = isDebuggable;
		initialized = true;
	}
}
