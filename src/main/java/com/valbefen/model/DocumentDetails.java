package com.valbefen.model;

/**
 * Document info for a single page: its number, label and caption.
 */
public class DocumentDetails extends DocumentInfo {

	
	public int pageNumber;
	public String label;
	public String caption;
	public String target;
	public String text;
	public String url;

}
