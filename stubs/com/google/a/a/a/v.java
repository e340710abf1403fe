/* Stand-in for the analytics service manager: v.a().a(seconds) sets the dispatch period, which nothing uses here. */
package com.google.a.a.a;

public class v {
	private static final v instance = new v();
	int dispatchPeriod;

	public static v a() {
		return instance;
	}

	public void a(int seconds) {
		dispatchPeriod = seconds;
	}
}
