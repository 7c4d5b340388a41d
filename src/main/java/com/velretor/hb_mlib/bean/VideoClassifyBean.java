/*
 * One course category group and its categories. The group's id and name, and each Category's id,
 * can be set but not read back. Only Category names are readable, and MyVideoClassifyAdapter
 * compares them.
 */
package com.velretor.hb_mlib.bean;

import java.util.List;

/**
 * 课程分类的一组及其下的分类.
 */
public class VideoClassifyBean {
	private String id;
	private String name;
	private List<Category> category;

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Category> getCategory() {
		return category;
	}

	public void setCategory(List<Category> category) {
		this.category = category;
	}

	public static class Category {
		private String id;
		private String name;

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}
}
