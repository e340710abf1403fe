/*
 * Downloads catalog thumbnail images and logs the index of each one that finishes. Completion does
 * nothing, and thumbIndex starts at -1 and is not read here.
 */
package com.valvirel.walgreensdiabetesandyou;

import android.content.Context;

import com.valbefen.tasks.ImageDownloadTask;

class ThumbDownloadTask extends ImageDownloadTask {
	final CatalogActivity activity;
	int thumbIndex = -1;

	public ThumbDownloadTask(CatalogActivity activity, Context context, String[] imageUrls) {
		super(context, imageUrls);
		this.activity = activity;
	}

	@Override
	protected void onComplete(Void result) {
	}

	@Override
	protected void onProgressed(Integer... integers) {
		log("image Thumb Downloaded =" + integers[0]);
	}
}
