package com.valbefen.twitter;

class CancelAuthTask implements Runnable {
	
	final AuthHandler handler;
	
	CancelAuthTask(AuthHandler handler) {
		this.handler = handler;
	}

	/**
	 * Cancels the progress dialog while the owning activity is still active.
	 */
	public void run() {
		if (!handler.auth.activity.isFinishing()) {
			handler.auth.progressDialog.cancel();
		}
	}
}
