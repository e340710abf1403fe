package com.valbefen.model;

/**
 * The app's settings: the strings start empty, but subject and itunesUrl start as null.
 */
public class ShareInfo {
	public String appName = "";
	public String publicationId = "";
	public String shoppingCartUrl = "";
	public String body = "";
	public String itunesUrl;
	public String subject;

}
