/* Stand-in for the analytics library's entry point (ao.a(Context), a(trackingId)); no analytics service is reached. */
package com.google.a.a.a;

import android.content.Context;

public class ao {
	private static ao instance;

	public static synchronized ao a(Context context) {
		if (instance == null) {
			instance = new ao();
		}
		return instance;
	}

	public bm a(String trackingId) {
		return new bm(trackingId);
	}
}
