/*
 * Top-level comic category: an int id, zero until set, and a category_title string.
 */
package com.velretor.hb_mlib.bean;

/**
 * 连环画的一级分类.
 */
public class ComicBook1Bean {
	private int id;
	private String category_title;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCategory_title() {
		return category_title;
	}

	public void setCategory_title(String category_title) {
		this.category_title = category_title;
	}
}
