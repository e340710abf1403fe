/*
 * A dialog button listener that asks the splash screen to fetch settings again; fetchSettings does
 * nothing once settings exist.
 */
package com.valvirel.walgreensdiabetesandyou;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {

	final SplashActivity activity;

	RetryClickListener(SplashActivity splashActivity) {
		this.activity = splashActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.fetchSettings();

	}

}
