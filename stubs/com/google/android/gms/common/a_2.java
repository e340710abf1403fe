/*
 * Stand-in for Play services' availability check: a(Context) answers 0 (available) unless a test
 * sets resultCode to another code.
 */
package com.google.android.gms.common;

import android.content.Context;

public class a_2 {
	public static int resultCode = 0;

	public static int a(Context context) {
		return resultCode;
	}
}
