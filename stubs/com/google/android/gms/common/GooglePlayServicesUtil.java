/*
 * Stand-in for Play services' availability check: isGooglePlayServicesAvailable(Context) answers 0
 * (available) unless a test sets resultCode to another code.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
	public static int resultCode = 0;

	public static int isGooglePlayServicesAvailable(Context context) {
		return resultCode;
	}
}
