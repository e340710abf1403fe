/*
 * Catalog item that adds styling text, image URLs and untyped lists to DocumentInfo; each list
 * starts empty rather than null.
 */
package com.valbefen.model;

import java.util.ArrayList;

public class CatalogDocument extends DocumentInfo{

	public String tooltipText;
	public String color;
	public String thumbImageUrl;
	public String opacity;
	public ArrayList categories = new ArrayList();
	public ArrayList tags = new ArrayList();
	public ArrayList entries = new ArrayList();
	public ArrayList imageUrls = new ArrayList();
	public String description;
	
	/**
	 * Kept apart from the inherited id and title fields.
	 */
	public String docId;
	public String docTitle;
	public int productId;
	
}
