package com.valbefen.ui;

import android.app.Activity;

class ShowDialogRunnable implements Runnable {
	private final Activity activity;

	ShowDialogRunnable(final Activity screen) {
		this.activity = screen;
	}

	public void run() {
		// Skipped once the activity is finishing. Otherwise it shows the builder currently held by
		// DialogUtils.
		if (!this.activity.isFinishing()) {
			DialogUtils.dialogBuilder.show();
		}
	}
}
