/*
 * Data holder for one message row. insert writes all five fields, while findByUserid fills userid
 * from its argument because its query does not select that column.
 */
package com.selvaza.db.model;

/**
 * 我的消息（表 T_My_Message）
 */
public class My_Message {

	private String messageId;
	private String title;
	/**
	 * Kept as text, and My_MessageDaoImpl sorts rows by it as a string.
	 */
	private String date;
	private String introduction;
	private String userid;

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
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

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
