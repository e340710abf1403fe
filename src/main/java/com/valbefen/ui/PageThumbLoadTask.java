/*
 * Downloads the page thumbnails through ImageDownloadTask and forwards the first progress value, a
 * URL index, to the adapter's handler as an empty message; completion needs no action.
 */
package com.valbefen.ui;

import android.content.Context;

import com.valbefen.tasks.ImageDownloadTask;

public class PageThumbLoadTask extends ImageDownloadTask {
	final PageThumbAdapter adapter;
	
	public PageThumbLoadTask(PageThumbAdapter adapter, Context context, String[] urls) {
		super(context, urls);
		this.adapter = adapter;
	}
	
	@Override
	protected void onProgressed(Integer... values) {
		int index = values[0];
		adapter.handler.sendEmptyMessage(index);
	}

	@Override
	protected void onComplete(Void result) {
	}
}
