/*
 * Catalog metadata whose buildPageUrls expands pageTotal and baseUrl into one PageEntry per page,
 * each holding thumbnail, page and zoom image URLs on a swapped host.
 */
package com.valbefen.model;

import java.util.ArrayList;

public class PageCatalog {
	public String catalogId = "";
	public String name = "";
	public String coverUrl ="";
	public String publishDate = "";
	public String pdfFileName = "";
	public String baseUrl = "";
	public String thumbnailUrl = "";
	public String pageUrl = "";
	public String pageHiResUrl = "";
	public String hiPageRes = "";
	public String documentUrl = "";
	public int pageTotal;
	
	/**
	 * Created empty in the constructor; buildPageUrls appends to it rather than replacing it.
	 */
	public ArrayList pages;
	
	public PageCatalog(){
		pages = new ArrayList();
	}
	public void buildPageUrls(){
		for (int i = 0; i < this.pageTotal; i++) {
			PageEntry entry = new PageEntry();
			entry.index = i;
			entry.loaded  = false;
			// File numbers are 1-based while index is 0-based: with pageTotal 3, index 0 gets
			// Thumbnail_1.jpg and index 2 gets Thumbnail_3.jpg, after the host name inside baseUrl
			// is replaced.
			entry.thumbnailUrl = this.baseUrl.replace("docs.catalog-host.example", "cdn-rack.catalog-host.example") + "/"+"Thumbnail_"+String.valueOf(i+1 ) +".jpg";
			entry.pageUrl = this.baseUrl.replace("docs.catalog-host.example", "cdn-rack.catalog-host.example") + "/"+"Page_"+String.valueOf(i+1) +".jpg";
			entry.zoomUrl = this.baseUrl.replace("docs.catalog-host.example", "cdn-rack.catalog-host.example") + "/"+"ZPage_"+String.valueOf(i+1) +".jpg";
			pages.add(entry);
		}
	}
}
