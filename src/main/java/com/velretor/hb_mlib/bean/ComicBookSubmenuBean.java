/*
 * Second-level comic category: an int id, zero until set, and its title.
 */
package com.velretor.hb_mlib.bean;

/**
 * 连环画的二级分类.
 */
public class ComicBookSubmenuBean {
	private int id;
	private String title;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
