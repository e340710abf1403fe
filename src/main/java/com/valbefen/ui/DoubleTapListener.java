/*
 * Gesture callbacks for a ViewTouchImage: single taps go to its region handling, and double taps
 * toggle between a 1.6x zoom and the saved matrix.
 */
package com.valbefen.ui;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
	final ViewTouchImage image;

	DoubleTapListener(ViewTouchImage image) {
		this.image = image;
	}
	/**
	 * The detector keeps reporting the taps that follow only because this claims the down event.
	 */
	@Override
	public boolean onDown(MotionEvent event) {
		return true;
	}

	// A single tap (not the first of a double tap) goes to the page region under it.
	@Override
	public boolean onSingleTapConfirmed(MotionEvent event) {
		return image.tapRegion(event.getX(), event.getY());
	}

	@Override
	public boolean onDoubleTap(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		if (!this.image.zoomed) {
			// The scale is centred on the tap point, so the content under the finger stays in
			// place; the zoom button stays disabled while zoomed.
			this.image.imageMatrix.postScale(1.6f, 1.6f, x,y);
			ViewTouchImage.updateImageMatrix(this.image.imageView, this.image.imageMatrix);
			image.imageView.setImageMatrix(this.image.imageMatrix);        	 
			if (this.image.zoomButton != null) {
				this.image.zoomButton.setEnabled(false);
			}
			this.image.zoomed = true;
		}
		else {
			// Zooming out copies savedMatrix back instead of undoing the 1.6x scale, then
			// re-enables the zoom button.
			this.image.imageMatrix.set(this.image.savedMatrix);
			ViewTouchImage.updateImageMatrix(this.image.imageView, this.image.imageMatrix);
			this.image.zoomed = false;
			image.imageView.setImageMatrix(this.image.imageMatrix);        	 
			if (this.image.zoomButton != null) {
				this.image.zoomButton.setEnabled(true);
			}
		}

		Log.i("Double Tap", "Double is called");
		return true;
	} 
}
