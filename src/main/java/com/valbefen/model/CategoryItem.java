/*
 * Category entry: the DocumentInfo fields plus its own categoryId.
 */
package com.valbefen.model;

public class CategoryItem extends DocumentInfo {
	public String categoryId;
}
