/*
 * One home grid cell: an int id, zero until set, and a name.
 */
package com.velretor.hb_mlib.bean;

/**
 * 首页宫格的一项：图标与名称.
 */
public class HomeBean {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
