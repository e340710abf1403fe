/* Stand-in for the analytics tracker: a(category, action, label, value) records the event in memory only. */
package com.google.a.a.a;

import java.util.ArrayList;
import java.util.List;

public class bm {
	public static final List<String> events = new ArrayList<String>();
	final String trackingId;

	bm(String trackingId) {
		this.trackingId = trackingId;
	}

	public void a(String category, String action, String label, Long value) {
		synchronized (events) {
			events.add(category + "|" + action + "|" + label);
		}
	}
}
