/*
 * OK-button listener for the Facebook error dialog that only cancels the dialog; the stored post
 * listener is not used.
 */
package com.valvirel.walgreensdiabetesandyou;

import android.content.DialogInterface;

class FacebookErrorDialogListener implements DialogInterface.OnClickListener
{

	final FacebookPostListener owner;

	FacebookErrorDialogListener(FacebookPostListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface argDialog, int which)
	{
		argDialog.cancel();

	}

}
