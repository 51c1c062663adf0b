/*
 * Thin wrappers over android.util.Log that write verbose and debug lines only while the static
 * enabled flag is true.
 */
package com.sybetix.appandroid.util;

import android.util.Log;

public class LogUtil {
	/**
	 * Public and mutable; setting it to false silences both methods.
	 */
	public static boolean enabled = true;

	public static void verbose(String TAG, String content) {
		if (enabled) {
			Log.v(TAG, content);
		}
	}

	public static void debug(String TAG, String content) {
		if (enabled) {
			Log.d(TAG, content);
		}
	}
}
