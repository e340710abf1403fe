/*
 * Dialog button listener that starts a catalog search on the owning activity, whatever the button
 * it is attached to.
 */
package com.valvirel.walgreensdiabetesandyou;

import android.content.DialogInterface;

class CatalogClickListener implements DialogInterface.OnClickListener {
	final CatalogActivity activity;

	CatalogClickListener(CatalogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.runSearch();
	}
}
