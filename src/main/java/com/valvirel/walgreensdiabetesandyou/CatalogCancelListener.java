/*
 * Dialog button listener that only cancels its dialog; the stored activity reference is never
 * read.
 */
package com.valvirel.walgreensdiabetesandyou;

import android.content.DialogInterface;

class CatalogCancelListener implements DialogInterface.OnClickListener
{
	final CatalogActivity activity;

	CatalogCancelListener(CatalogActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();

	}
}
