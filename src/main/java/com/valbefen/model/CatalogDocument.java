package com.valbefen.model;

import java.util.ArrayList;

/**
 * Adds catalog fields to DocumentInfo; the lists start empty rather than null.
 */
public class CatalogDocument extends DocumentInfo{

	public String sku;
	public String coverImageUrl;
	public String pdfUrl;
	public String thumbImageUrl;
	public String shareUrl;
	public ArrayList categories = new ArrayList();
	public ArrayList tags = new ArrayList();
	public ArrayList entries = new ArrayList();
	public ArrayList imageUrls = new ArrayList();
	public String description;
	
	public String docId;
	public String docTitle;
	public int totalPages;
	
}
