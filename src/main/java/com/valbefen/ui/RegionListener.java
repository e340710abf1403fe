package com.valbefen.ui;

import com.valbefen.model.DocumentInfo;

/**
 * Callbacks when a region is tapped (start) and when it moves with a zoom or pan (end). Each
 * receives the record and the region's box on screen: left, top, right, bottom.
 */
public interface RegionListener {
	void onRegionStart(DocumentInfo record, int left, int top, int right, int bottom);
	void onRegionEnd(DocumentInfo record, int left, int top, int right, int bottom);
}
