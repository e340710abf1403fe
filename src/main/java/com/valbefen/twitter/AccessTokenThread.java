/*
 * Exchanges the verifier for an access token off the UI thread, applies it, verifies the
 * credentials, and saves the token and user name to the session. The outcome reaches the owner's
 * handler with what set to 0 on success or 1 on any exception, and arg1 set to 2 for this stage.
 */
package com.valbefen.twitter;

import android.util.Log;

import twitter4j.User;
import twitter4j.auth.AccessToken;

class AccessTokenThread extends Thread {
	
	final TwitterAuth owner;
	
	private final String verifier;
	
	AccessTokenThread(TwitterAuth owner, String verifier) {
		this.owner = owner;
		this.verifier = verifier;
	}

	@Override
	public void run() {
		int what = 1;
		try {
			owner.provider.retrieveAccessToken(owner.consumer, verifier);
			owner.accessToken = new AccessToken(owner.consumer.getToken(), owner.consumer.getTokenSecret());
			Log.d("TwitterApp", "Token: " + owner.accessToken.getToken());
			owner.applyAccessToken();
			User user = owner.twitter.verifyCredentials();
			owner.session.saveAccessToken(owner.accessToken, user.getName());
			what = 0;
		} catch (Exception e) {
			Log.d("TwitterApp", "Error getting access token");
			e.printStackTrace();
		}
		owner.handler.sendMessage(owner.handler.obtainMessage(what, 2, 0));
	}
}
