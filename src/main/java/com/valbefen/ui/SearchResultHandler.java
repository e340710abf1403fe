/*
 * Takes a result position from msg.what; if a view is recorded there, it reloads that view's
 * thumbnail from cache and calls notifyDataSetChanged.
 */
package com.valbefen.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SearchResultHandler extends Handler {
	final SearchResultAdapter adapter;
	
	SearchResultHandler(SearchResultAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		int position = msg.what;
		View thumb = adapter.resultViews[position];
		if (thumb != null) {
			adapter.loadThumbnail(thumb, position);
			adapter.notifyDataSetChanged();
		}
	}
}
