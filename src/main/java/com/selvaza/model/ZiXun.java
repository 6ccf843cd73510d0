/*
 * One row of an inquiry or complaint list: id, title, date and text, all kept as plain strings.
 */
package com.selvaza.model;

/**
 * 咨询/投诉列表项
 */
public class ZiXun {

	private String id;
	private String title;
	private String date;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
