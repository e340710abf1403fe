/*
 * Turns gestures on a HorizontalListView into list actions. Down and fling go back to the view,
 * and scrolling shifts its scrollOffset and requests a layout. Long presses and single taps are
 * hit-tested against the visible children to fire the item listeners.
 */
package com.valbefen.ui;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {
	final HorizontalListView listView;
	
	HorizontalGestureListener(HorizontalListView listView) {
		this.listView = listView;
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		return listView.handleDown(e);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return listView.handleFling(e1, e2, velocityX, velocityY);
	}

	/**
	 * Compares raw screen coordinates with the child's on-screen box: a child at (100, 50) sized
	 * 80x60 accepts points from (100, 50) up to, but not including, (180, 110).
	 */
	private boolean isTouchInView(MotionEvent e, View view) {
		Rect rect = new Rect();
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int viewLocationX = location[0];
		int viewLocationY = location[1];
		int x = viewLocationX + view.getWidth();
		int y = viewLocationY + view.getHeight();
		rect.set(viewLocationX, viewLocationY, x, y);
		return rect.contains((int)e.getRawX(), (int)e.getRawY());
	}

	@Override
	public void onLongPress(MotionEvent e) {
		final int childCount = listView.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = listView.getChildAt(i);
			if (isTouchInView(e, child)) {
				if (listView.longClickListener != null) {
					// Child index i maps to adapter position i + 1 + firstPos, so with firstPos 4
					// the first visible child reports position 5; only the first child hit fires a
					// listener.
					listView.longClickListener.onItemLongClick(listView, child, i + 1 + listView.firstPos, listView.adapter.getItemId(i + 1 + listView.firstPos));
				}
				break;
			}
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

	    // The offset changes under the view's lock, and the next layout pass applies it. Moving
	    // the finger left gives a positive distanceX, which grows the offset.
	    synchronized (listView) {
	    	listView.scrollOffset += (int)distanceX;
	    }
	    
	    listView.requestLayout();

	    return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e){
		for (int i = 0; i < listView.getChildCount(); i++) {
			View child = listView.getChildAt(i);
			if (isTouchInView(e, child)) {
				if (listView.clickListener != null) {
					listView.clickListener.onItemClick(listView, child, i + 1 + listView.firstPos, listView.adapter.getItemId(i + 1 + listView.firstPos));
				}
				if (listView.selectedListener != null) {
					listView.selectedListener.onItemSelected(listView, child, i + 1 + listView.firstPos, listView.adapter.getItemId(i + 1 + listView.firstPos));
				}
				break;
			}
		}
		return true;
	}
}
