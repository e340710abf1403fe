package com.valbefen.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.valvirel.walgreensdiabetesandyou.BaseActivity;

/**
 * msg.what carries an item position. The handler reloads the recorded view's thumbnail and ignores
 * positions that have no recorded view, or whose view now shows another position.
 */
class ThumbnailHandler extends Handler {
	final ThumbnailAdapter adapter;
	
	ThumbnailHandler(ThumbnailAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int position = msg.what;
		BaseActivity.log("handleMessage ="+position);
		View thumb = adapter.thumbViews[position];
		if (thumb != null && Integer.valueOf(position).equals(thumb.getTag())) {
			adapter.loadThumbnail(thumb, position);
		}
	}
}
