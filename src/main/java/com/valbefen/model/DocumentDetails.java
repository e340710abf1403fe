package com.valbefen.model;

/**
 * A link region of a page: its type (0 web, 1 e-mail, 2 page, 3 social), label and caption.
 */
public class DocumentDetails extends DocumentInfo {

	
	public int linkType;
	public String label;
	public String caption;
	public String target;
	public String text;

}
