/*
 * Holds one frequently asked question and its answer as plain strings; the date stays a String, so
 * nothing here parses or checks it.
 */
package com.selvaza.model;

/**
 * 常见问题
 */
public class CommonProblem {

	private String askId;
	private String askTitle;
	private String askContent;
	private String date;
	private String answer;

	public String getAskId() {
		return askId;
	}

	public void setAskId(String askId) {
		this.askId = askId;
	}

	public String getAskTitle() {
		return askTitle;
	}

	public void setAskTitle(String askTitle) {
		this.askTitle = askTitle;
	}

	public void setAskContent(String askContent) {
		this.askContent = askContent;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

}
