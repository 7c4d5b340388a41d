/*
 * One library news item. name and time are set only by the constructor and have no setters, so
 * they never change afterwards.
 */
package com.velretor.hb_mlib.bean;

/**
 * 馆内动态的一条：名称与时间.
 */
public class GNDTBean {
	private String name;
	private String time;

	public GNDTBean(String name, String time) {
		this.name = name;
		this.time = time;
	}

	public String getName() {
		return name;
	}

	public String getTime() {
		return time;
	}
}
