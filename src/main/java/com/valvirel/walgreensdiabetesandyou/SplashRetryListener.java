/*
 * Dialog click listener that calls fetchSettings on the splash activity again, whichever button
 * was pressed.
 */
package com.valvirel.walgreensdiabetesandyou;

import android.content.DialogInterface;

class SplashRetryListener implements android.content.DialogInterface.OnClickListener {
    final SplashActivity activity;

    SplashRetryListener(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.fetchSettings();
    }
}
