package com.valvirel.walgreensdiabetesandyou;

class TwitterPostThread extends Thread {
	final CatalogActivity activity;
	private final String message;

	TwitterPostThread(CatalogActivity activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		int result = 0;
		try {

			activity.shareHelper.postStatus(message);

		} catch (Exception ex) {
			ex.printStackTrace();
			// Any exception becomes result 1, which TwitterPostHandler shows as "Already Posted to
			// Twitter".
			result = 1;
		}
		activity.resultHandler.sendMessage(activity.resultHandler.obtainMessage(result));
	}

}
