package com.valvirel.walgreensdiabetesandyou;

import twitter4j.TwitterException;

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
			// Twitter's duplicate status (error 187) becomes result 1, which TwitterPostHandler shows
			// as "Already Posted to Twitter"; any other failure becomes result 2.
			result = ex instanceof TwitterException && ((TwitterException) ex).getErrorCode() == 187 ? 1 : 2;
		}
		activity.resultHandler.sendMessage(activity.resultHandler.obtainMessage(result));
	}

}
