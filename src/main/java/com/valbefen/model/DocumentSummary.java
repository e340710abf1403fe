/*
 * The DocumentInfo fields plus a page title and page description.
 */
package com.valbefen.model;

public class DocumentSummary extends DocumentInfo {
    public String pageTitle;
    public String pageDescription;
}
