/*
 * One catalog page: its three image URLs, index, load flag, size and annotation lists, with getUrl
 * picking a URL by a numeric version.
 */
package com.valbefen.model;

import java.util.ArrayList;

public class PageEntry {
	public String thumbnailUrl;
	public String zoomUrl;
	public String pageUrl;
	public int index;
	public boolean loaded;
	public int width;
	public int height;
	public ArrayList hotspots = new ArrayList();
	public ArrayList links = new ArrayList();
	public ArrayList notes = new ArrayList();
	public ArrayList annotations = new ArrayList();
	
	
	// 0: thumbnail, 1: zoomed page, 2: page
	public String getUrl(int version){
		// Any version outside 0 to 2 falls to default and returns null, e.g. getUrl(3).
		String url = null;
		switch (version) {
		case 0:
			url = this.thumbnailUrl;
			break;
		case 1:
			url= this.zoomUrl;
			break;
		case 2:
			url= this.pageUrl;
			break;
		default:
			break;
		}
		return url;
	}
}
