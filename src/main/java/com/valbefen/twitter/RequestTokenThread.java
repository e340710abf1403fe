/*
 * Fetches a request token and authorization URL off the UI thread, using the app's callback
 * scheme. The result goes to the owner's handler with arg1 set to 1 and the URL in obj.
 */
package com.valbefen.twitter;

import android.util.Log;

class RequestTokenThread extends Thread {
	
	final TwitterAuth owner;
	
	RequestTokenThread(TwitterAuth owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Stays empty if retrieval fails, so a failure message carries an empty URL.
		String url = "";
		int what = 1;
		try {
			url = owner.provider.retrieveRequestToken(owner.consumer, "twitterapp://connect");
			what = 0;
			Log.d("TwitterApp", "Request token url " + url);
		} catch (Exception e) {
			Log.d("TwitterApp", "Failed to get request token");
			e.printStackTrace();
		}
		owner.handler.sendMessage(owner.handler.obtainMessage(what, 1, 0, url));
	}
}
