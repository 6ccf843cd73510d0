/*
 * Data holder for one announcement row. NoticeDaoImpl writes all six fields through one shared
 * mapping for insert and update and reads them back the same way.
 */
package com.selvaza.db.model;

/**
 * 公告（表 T_Notice；Gson 后传给公告详情）
 */
public class Notice {

	/**
	 * The key NoticeDaoImpl.update matches rows on, so it must be set before an update.
	 */
	private String noticeid;
	private String title;
	private String content;
	private String date;
	private String picurl;
	private String picname;

	public String getNoticeid() {
		return noticeid;
	}

	public void setNoticeid(String noticeid) {
		this.noticeid = noticeid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPicurl() {
		return picurl;
	}

	public void setPicurl(String picurl) {
		this.picurl = picurl;
	}

	public String getPicname() {
		return picname;
	}

	public void setPicname(String picname) {
		this.picname = picname;
	}

}
