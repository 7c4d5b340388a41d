/*
 * name can be read but has no setter or constructor.
 */
package com.velretor.hb_mlib.bean;

/**
 * 菜单项.
 */
public class ListMenuBean {
	private String name;

	public String getName() {
		return name;
	}
}
