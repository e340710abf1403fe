/*
 * Shows the progress dialog with a finalizing message, then schedules its dismissal 1000 ms later
 * on the current thread's looper.
 */
package com.valbefen.twitter;

import android.os.Handler;

class FinalizeTask implements Runnable {
	
	final TwitterAuth owner;
	
	FinalizeTask(TwitterAuth owner) {
		this.owner = owner;
	}

	public void run() {
    	owner.progressDialog.setMessage("Finalizing ...");
    	owner.progressDialog.show();
    	new Handler().postDelayed(new DismissProgressTask(this), 1000);
	}
}
