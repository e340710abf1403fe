/* Stand-in for the analytics service manager: GAServiceManager.getInstance().setDispatchPeriod(seconds) sets the dispatch period, which nothing uses here. */
package com.google.analytics.tracking.android;

public class GAServiceManager {
	private static final GAServiceManager instance = new GAServiceManager();
	int dispatchPeriod;

	public static GAServiceManager getInstance() {
		return instance;
	}

	public void setDispatchPeriod(int seconds) {
		dispatchPeriod = seconds;
	}
}
