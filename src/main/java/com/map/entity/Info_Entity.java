/*
 * Plain holder for one news row: title, source, reply count and a flag choosing a new, hot or no
 * badge; fields are only read.
 */
package com.map.entity;

/**
 * 资讯列表项
 */
public class Info_Entity {

	private String title_name;
	private String msg_from;
	private int msg_recounts; // 回复数
	private int new_or_hot; // 0 新、1 热、2 不显示

	public String getTitle_name() {
		return title_name;
	}

	public String getMsg_from() {
		return msg_from;
	}

	public int getMsg_recounts() {
		return msg_recounts;
	}

	public int getNew_or_hot() {
		return new_or_hot;
	}

}
