/*
 * After a Twitter sign-in succeeds, shares the current item to Twitter and logs the account name,
 * using "No Name" when it is empty. A failed connection shows a toast instead.
 */
package com.valvirel.walgreensdiabetesandyou;

import com.valbefen.twitter.AuthCallback;

class TwitterConnectCallback implements AuthCallback {
	final CatalogActivity activity;

	TwitterConnectCallback(CatalogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCallback(String message) {
		String userName = activity.shareHelper.getUserName();
		if (userName.equals("")) {
			userName = "No Name";
		}
		activity.shareOnTwitter();
		BaseActivity.log("Connected to Twitter as " + userName);
	}

	@Override
	public void onFailure(String message) {
		activity.showToast("Twitter connection failed");
	}
}
