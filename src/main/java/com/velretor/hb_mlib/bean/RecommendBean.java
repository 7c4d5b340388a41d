/*
 * One micro-video list item with id, catid, name, date, groups, photo, show, collect, play, down
 * and recommend fields, all Strings.
 */
package com.velretor.hb_mlib.bean;

/**
 * 微视频资源列表中的一项（/api/mobile/list 的一条）.
 */
public class RecommendBean {
	private String id;
	private String catid;
	private String name;
	private String date;
	private String groups;
	private String photo;
	private String show;
	private String collect;
	private String play;
	private String down;
	private String recommend;

	/**
	 * id, catid, collect, play, down and recommend have setters but no getters, so other classes
	 * can fill them; only name, date, groups, photo and show can be read back.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getGroups() {
		return groups;
	}

	public void setGroups(String groups) {
		this.groups = groups;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getShow() {
		return show;
	}

	public void setShow(String show) {
		this.show = show;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

	public void setPlay(String play) {
		this.play = play;
	}

	public void setDown(String down) {
		this.down = down;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}
}
