/* Stand-in for the analytics tracker: sendEvent(category, action, label, value) records the event in memory only. */
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

public class Tracker {
	public static final List<String> events = new ArrayList<String>();
	final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void sendEvent(String category, String action, String label, Long value) {
		synchronized (events) {
			events.add(category + "|" + action + "|" + label);
		}
	}
}
