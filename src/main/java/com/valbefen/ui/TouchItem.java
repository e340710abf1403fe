/*
 * Abstract tappable item on a ViewTouchImage that holds its record, an optional label and a
 * bounding box in the min and max fields; subclasses supply hitTest and may override the empty
 * draw.
 */
package com.valbefen.ui;

import android.graphics.Canvas;

import com.valbefen.model.DocumentInfo;

abstract class TouchItem {
	final ViewTouchImage owner;
	DocumentInfo record;
	String label;
	
	public float minX, maxX;
	public float minY, maxY;
	
	public TouchItem(ViewTouchImage owner, DocumentInfo record, String label) {
		this.owner = owner;
		this.record = record;
		if (label != null) {
			this.label = label;
		}
	}
	
	abstract boolean hitTest(float x, float y);
	
	public DocumentInfo getRecord() {
		return this.record;
	}
	
	public void draw(Canvas canvas) {
	}
}
