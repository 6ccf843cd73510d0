/*
 * Data holder for one news row. All ten fields are strings that NewsDaoImpl writes to and reads
 * from the T_News columns of the same names, so counts and flags such as commentNum and isHot stay
 * text and callers must parse or compare them as strings.
 */
package com.selvaza.db.model;

/**
 * 新闻（表 T_News）
 */
public class News {

	private String noticeid;
	private String newsId;
	private String title;
	private String date;
	private String content; // 新闻内容（HTML）
	private String come; // 出处
	/**
	 * Held as text, for example "12"; parse it before any arithmetic.
	 */
	private String commentNum; // 评论个数
	private String isHot; // 是不是热点："1" 热点，"0" 新
	private String newsPictureSrc; // 新闻图片
	private String picname;

	public String getNoticeid() {
		return noticeid;
	}

	public void setNoticeid(String noticeid) {
		this.noticeid = noticeid;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCome() {
		return come;
	}

	public void setCome(String come) {
		this.come = come;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getIsHot() {
		return isHot;
	}

	/** 服务器以 "state" 给出是不是热点 */
	public void setState(String isHot) {
		// Fills isHot, the field that getIsHot returns and NewsDaoImpl.insert writes to the isHot
		// column.
		this.isHot = isHot;
	}

	public String getNewsPictureSrc() {
		return newsPictureSrc;
	}

	public void setNewsPictureSrc(String newsPictureSrc) {
		this.newsPictureSrc = newsPictureSrc;
	}

	public String getPicname() {
		return picname;
	}

	public void setPicname(String picname) {
		this.picname = picname;
	}

}
