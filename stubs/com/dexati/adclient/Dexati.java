package com.dexati.adclient;

import android.content.Context;

/**
 * Stand-in for the ad client, which is not rebuilt: initialize only records that it was called,
 * and the end ad stays off unless a test's own call sets endAd.
 */
public class Dexati {
	public static boolean endAd = false;

	public static boolean initialized = false;

	public static void initialize(Context context) {
		initialized = true;
	}
}
