/*
 * Holds one reply to an inquiry or complaint: the replying unit's name, its date kept as a String,
 * and the reply text.
 */
package com.selvaza.model;

/**
 * 咨询/投诉的回复
 */
public class Reply {

	private String orgName; // 回复单位
	private String replyDate;
	private String content;

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getReplyDate() {
		return replyDate;
	}

	public void setReplyDate(String replyDate) {
		this.replyDate = replyDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
