/*
 * Plain listing record; each string field starts empty rather than null, and the numbers start at
 * 0.
 */
package com.valbefen.model;

public class Listing {

	
	public String name = "";
	
	public String code= "";
	public String category= "";
	public String resultText= "";
	public String thumbnailUrl= "";
	public String price= "";
	public int position;
	public int page;
	
	public int width;
	public int count;
	
}
