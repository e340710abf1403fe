/*
 * Fetches settings text for the splash screen and parses it in onProgressUpdate. When the task
 * completes it starts the document fetch, and an empty result shows an error dialog instead of
 * being parsed.
 */
package com.valvirel.walgreensdiabetesandyou;

import android.content.Context;

import com.valbefen.tasks.PageTextLoader;
import com.valbefen.ui.DialogUtils;

class SplashSyncTask extends PageTextLoader {
	final SplashActivity activity;

	public SplashSyncTask(SplashActivity activity, Context context, String urls) {
		super(context, urls, String.class, false);
		this.activity = activity;
	}

	protected void handleResult(String result) {
		super.onPostExecute(result);
		// Runs on every completion, including after empty settings text, so the document fetch
		// does not wait on a successful settings parse.
		activity.fetchDocuments();
	}

	@Override
	protected void onPostExecute(Object res) {
		handleResult((String) res);
	}

	@Override
	protected void onProgressUpdate(final Object... values) {
		super.onProgressUpdate(values);
		final String result = (String) values[0];

		// Null or empty text is not parsed; the dialog shows unless the activity is finishing.
		if (result == null || result.equals("")) {
			if (!activity.isFinishing())
				DialogUtils.showDialog(activity,
						"Network error has occured. Please check the network status of your phone and retry", 2, activity.dismissListener);
			return;
		} else {
			activity.parseSettings(result);
		}

	}

}
