package com.valbefen.ui;

import com.valbefen.model.DocumentInfo;

/**
 * Callbacks at the start and end of a region interaction. Each receives the record, the region id,
 * the coordinates and the page.
 */
public interface RegionListener {
	void onRegionStart(DocumentInfo record, int regionId, int x, int y, int page);
	void onRegionEnd(DocumentInfo record, int regionId, int x, int y, int page);
}
