/*
 * Shared base fields for document and media items, including the player attached to one; numeric
 * flags default to 0.
 */
package com.valbefen.model;

import com.valbefen.player.BasePlayer;

public class DocumentInfo {
	public String title;
	
	public String thumbnailUrl;
	public String url;
	public int playLoop;
	public int mediaType;
	public BasePlayer player;
	public int version;
	public boolean showControls;
	public String id;
	public String name;
	public String location;
	public int autoplay;

}
