package com.valbefen.ui;

import android.os.Handler;
import android.widget.BaseAdapter;

/**
 * Base of the grids whose rows show cached images: a row binds with its image when the file is
 * there, else it sets pending, and the rows are bound again until none is pending.
 */
public abstract class BaseGridAdapter extends BaseAdapter {
	protected boolean pending = false;
	private final Handler refreshHandler = new Handler();

	// Rebinds the rows after delay ms; when a row was pending then, once more after delay ms.
	protected void scheduleRefresh(final int delay) {
		refreshHandler.postDelayed(new Runnable() {
			public void run() {
				boolean again = pending;
				pending = false;
				notifyDataSetChanged();
				if (again) {
					scheduleRefresh(delay);
				}
			}
		}, delay);
	}
}
