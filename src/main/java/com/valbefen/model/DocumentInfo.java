package com.valbefen.model;

import com.valbefen.player.BasePlayer;

/**
 * Common fields for the summary, details, category and catalog document types.
 */
public class DocumentInfo {
	public String title;
	
	public String thumbnailUrl;
	public String language;
	public int width;
	public int pageCount;
	public BasePlayer owner;
	public int version;
	public boolean published;
	public String id;
	public String name;
	public String location;
	public int autoplay;

}
