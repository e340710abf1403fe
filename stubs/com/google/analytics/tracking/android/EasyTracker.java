/* Stand-in for the analytics activity tracker: activityStart(activity) on start, activityStop(activity) on stop; it only counts started activities. */
package com.google.analytics.tracking.android;

import android.app.Activity;

public class EasyTracker {
	private static final EasyTracker instance = new EasyTracker();
	int started;

	public static EasyTracker getInstance() {
		return instance;
	}

	public void activityStart(Activity activity) {
		started++;
	}

	public void activityStop(Activity activity) {
		started--;
	}
}
