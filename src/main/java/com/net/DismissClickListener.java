/*
 * Cancels the dialog whose button was clicked; onClick does not use the stored owner.
 */
package com.net;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final PrinterDriver owner;
	
	DismissClickListener (PrinterDriver pOwner) {
		
		owner = pOwner;
	}
	
	@Override
	public void onClick(DialogInterface pDialog, int pWhich) {
		pDialog.cancel();
	}
}
