package com.valbefen.ui;

import android.app.Activity;
import android.app.AlertDialog;

class ShowDialogRunnable implements Runnable {
	private final Activity activity;
	private final AlertDialog.Builder builder;

	ShowDialogRunnable(final Activity screen, AlertDialog.Builder builder) {
		this.activity = screen;
		this.builder = builder;
	}

	public void run() {
		// Skipped once the activity is finishing. Otherwise it shows the builder of its own call.
		if (!this.activity.isFinishing()) {
			builder.show();
		}
	}
}
