/*
 * Dismisses the owner's progress dialog. FinalizeTask posts this task one second after showing
 * that dialog.
 */
package com.valbefen.twitter;

class DismissProgressTask implements Runnable {
	
	final FinalizeTask finalizeTask;
	
	DismissProgressTask(FinalizeTask finalizeTask) {
		this.finalizeTask = finalizeTask;
	}

	public void run() {
		finalizeTask.owner.progressDialog.dismiss();
	}
}
