/*
 * Handles download messages whose what field is a document index: it reloads the view recorded at
 * that index from the cache, then refreshes the adapter.
 */
package com.valbefen.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class PageThumbHandler extends Handler {
	final PageThumbAdapter adapter;
	
	PageThumbHandler(PageThumbAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int position = msg.what;
		View thumb = adapter.pageViews[position];
		if (thumb != null) {
			adapter.loadThumbnail(thumb, position);
			adapter.notifyDataSetChanged();
		}
	}
}
