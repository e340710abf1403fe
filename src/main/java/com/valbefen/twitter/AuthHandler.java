/*
 * Turns messages from the request-token and access-token threads into dialog actions or callbacks,
 * after first closing the progress dialog on the UI thread.
 */
package com.valbefen.twitter;

import android.os.Handler;
import android.os.Message;

class AuthHandler extends Handler {

	final TwitterAuth auth;
	
	AuthHandler(TwitterAuth auth) {
		this.auth = auth;
	}
	
	@Override
	public void handleMessage(Message msg) {
		auth.activity.runOnUiThread(new CancelAuthTask(this));
		// what 1 means failure and what 0 means success. arg1 names the stage: 1 is the request
		// token, and any other value is the access token.
		if (msg.what == 1) {
			if (msg.arg1 == 1) {
				auth.callback.onFailure("Error getting request token");
			} else {
				auth.callback.onFailure("Error getting access token");
			}
		} else {
			if (msg.arg1 == 1) {
				auth.showAuthorizationDialog((String) msg.obj);
			} else {
				auth.callback.onCallback("");
			}
		}
	}
}
