// Stand-in for the LeadBolt ad SDK: its log, written to android.util.Log.
package com.privenia;

import android.util.Log;

public class AdLog {

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}

	public static void printStackTrace(String tag, Exception e) {
		Log.e(tag, e.toString(), e);
	}
}
