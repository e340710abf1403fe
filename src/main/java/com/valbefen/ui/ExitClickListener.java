/*
 * Dialog button handler that finishes the given activity and then ends the process with
 * System.exit(0), whichever button was pressed.
 */
package com.valbefen.ui;

import android.app.Activity;
import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	ExitClickListener(final Activity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
		System.exit(0);
	}
}
