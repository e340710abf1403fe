/*
 * Sets the owner's progress dialog to an initializing message and shows it. It touches a dialog,
 * so it must run on the UI thread.
 */
package com.valbefen.twitter;

class ShowProgressTask implements Runnable {
	
	final TwitterAuth owner;
	
	ShowProgressTask(TwitterAuth owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
    	owner.progressDialog.setMessage("Initializing ...");
    	owner.progressDialog.show();
	}
}
