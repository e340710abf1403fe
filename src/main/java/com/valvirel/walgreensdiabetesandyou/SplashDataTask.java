/*
 * Fetches document text for the splash screen and, in onProgressUpdate, passes it to the activity
 * to parse. Null or empty text shows a network error dialog with the activity's retry listener
 * instead, and nothing is parsed.
 */
package com.valvirel.walgreensdiabetesandyou;

import android.content.Context;

import com.valbefen.tasks.PageTextLoader;
import com.valbefen.ui.DialogUtils;

class SplashDataTask extends PageTextLoader {
	final SplashActivity activity;

	public SplashDataTask(SplashActivity activity, Context context, String urls) {
		super(context, urls, String.class, false);
		this.activity = activity;
	}

	protected void handleResult(String result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onPostExecute(Object res) {
		handleResult((String) res);
	}

	@Override
	protected void onProgressUpdate(final Object... values) {
		super.onProgressUpdate(values);
		final String result = (String) values[0];

		if (result == null || result.equals("")) {
			DialogUtils.showDialog(activity,
					"Network error has occured. Please check the network status of your phone and retry", 2, activity.retryListener);
			return;
		} else {
			activity.parseDocuments(result);
		}

	}

}
