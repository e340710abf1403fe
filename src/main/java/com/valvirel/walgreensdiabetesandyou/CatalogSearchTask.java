/*
 * Loads search result text in the background and fills the catalog's search screen from it. All of
 * the work happens in onProgressUpdate; onPostExecute only passes the result on to the superclass.
 */
package com.valvirel.walgreensdiabetesandyou;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valbefen.tasks.PageTextLoader;
import com.valbefen.ui.DialogUtils;

class CatalogSearchTask extends PageTextLoader {
	final CatalogActivity activity;

	public CatalogSearchTask(CatalogActivity activity, Context context, String urls) {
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

		// On null or empty text, only the network error dialog is shown, so the progress bar stays
		// visible and no list is set up.
		if (result == null || result.equals("")) {
			DialogUtils.showDialog(activity,
					"Network error has occured. Please check the network status of your phone and retry", 2, activity.dialogClickListener);
		} else {
			ProgressBar bar = (ProgressBar) activity.findViewById(R.id.progressBarSearch);
			bar.setVisibility(View.GONE);
			// The no-items message shows when parsing fails or returns no results, and the list is
			// set up in both cases.
			if (!activity.parseSearchResults(result) || activity.searchResults.size() == 0) {
				TextView txtView = (TextView) activity.findViewById(R.id.textNoItems);
				txtView.setVisibility(View.VISIBLE);
			}
			activity.setupSearchList();
		}

	}

}
