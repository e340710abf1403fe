/* Stand-in for the analytics activity tracker: a(activity) on start, b(activity) on stop; it only counts started activities. */
package com.google.a.a.a;

import android.app.Activity;

public class n {
	private static final n instance = new n();
	int started;

	public static n a() {
		return instance;
	}

	public void a(Activity activity) {
		started++;
	}

	public void b(Activity activity) {
		started--;
	}
}
