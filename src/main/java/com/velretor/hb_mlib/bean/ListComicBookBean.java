/*
 * Wrapper holding the top-level comic categories under result; the list is null until set.
 */
package com.velretor.hb_mlib.bean;

import java.util.List;

/**
 * 连环画一级分类列表.
 */
public class ListComicBookBean {
	private List<ComicBook1Bean> result;

	public List<ComicBook1Bean> getResult() {
		return result;
	}

	public void setResult(List<ComicBook1Bean> result) {
		this.result = result;
	}
}
