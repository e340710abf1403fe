/*
 * Forwards the authorization dialog's events to the owner. Callback URLs go to onCallbackUrl, and
 * failures are replaced by a fixed message.
 */
package com.valbefen.twitter;

class ActivityAuthCallback implements AuthCallback {
	
	final TwitterAuth owner;
	
	ActivityAuthCallback(TwitterAuth owner) {
		this.owner = owner;
	}

	@Override
	public void onCallback(String url) {
		owner.onCallbackUrl(url);
	}

	@Override
	public void onFailure(String message) {
		owner.callback.onFailure("Failed opening authorization page");
	}
}
