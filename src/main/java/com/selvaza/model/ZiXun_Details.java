/*
 * Carries one inquiry's identifying codes, its flags, its title, date and text, and the replies to
 * it. Every flag and date is kept as a raw String, so any meaning such as yes or no is decided by
 * whoever fills or reads the object.
 */
package com.selvaza.model;

import java.util.ArrayList;

/**
 * 咨询详情及其回复
 */
public class ZiXun_Details {

	private String letterCode; // 信件编号
	private String searchCode; // 查询码
	private String displayFlag; // 是否公开
	private String isMsNotice; // 是否短信通知
	private String zixunTitle;
	private String zixunDate;
	private String zixunContent;
	/**
	 * setReplies stores the given list itself and getReplies returns that same object, so changes
	 * made through either are shared; it is null until set.
	 */
	private ArrayList<Reply> replies;

	public String getLetterCode() {
		return letterCode;
	}

	public void setLetterCode(String letterCode) {
		this.letterCode = letterCode;
	}

	public String getSearchCode() {
		return searchCode;
	}

	public void setSearchCode(String searchCode) {
		this.searchCode = searchCode;
	}

	public void setDisplayFlag(String displayFlag) {
		this.displayFlag = displayFlag;
	}

	public void setIsMsNotice(String isMsNotice) {
		this.isMsNotice = isMsNotice;
	}

	public String getZixunTitle() {
		return zixunTitle;
	}

	public void setZixunTitle(String zixunTitle) {
		this.zixunTitle = zixunTitle;
	}

	public String getZixunDate() {
		return zixunDate;
	}

	public void setZixunDate(String zixunDate) {
		this.zixunDate = zixunDate;
	}

	public String getZixunContent() {
		return zixunContent;
	}

	public void setZixunContent(String zixunContent) {
		this.zixunContent = zixunContent;
	}

	public ArrayList<Reply> getReplies() {
		return replies;
	}

	public void setReplies(ArrayList<Reply> replies) {
		this.replies = replies;
	}

}
