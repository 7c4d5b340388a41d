/*
 * Wrapper holding the second-level comic categories under result; the list is null until set.
 */
package com.velretor.hb_mlib.bean;

import java.util.List;

/**
 * 连环画二级分类列表.
 */
public class ListComicBookSubmenuBean {
	private List<ComicBookSubmenuBean> result;

	public List<ComicBookSubmenuBean> getResult() {
		return result;
	}

	public void setResult(List<ComicBookSubmenuBean> result) {
		this.result = result;
	}
}
