package com.valbefen.model;

/**
 * URL parts start empty; secret and token start as null.
 */
public class ShareInfo {
	public String host = "";
	public String path = "";
	public String query = "";
	public String fragment = "";
	public String secret;
	public String token;

}
