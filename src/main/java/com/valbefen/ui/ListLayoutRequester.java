/*
 * Runnable wrapper that requests a new layout of the given list view when it runs.
 */
package com.valbefen.ui;

class ListLayoutRequester implements Runnable {
	final HorizontalListView listView;
	
	ListLayoutRequester(HorizontalListView listView) {
		this.listView = listView;
	}
	
	@Override
	public void run() {
		listView.requestLayout();
	}
}
