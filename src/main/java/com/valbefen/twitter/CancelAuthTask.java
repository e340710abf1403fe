package com.valbefen.twitter;

class CancelAuthTask implements Runnable {
	
	final AuthHandler handler;
	
	CancelAuthTask(AuthHandler handler) {
		this.handler = handler;
	}

	/**
	 * Cancels the progress dialog only when the owning activity is finishing.
	 */
	public void run() {
		if (handler.auth.activity.isFinishing()) {
			handler.auth.progressDialog.cancel();
		}
	}
}
