/*
 * Plain data holder for one network reply; each getter and setter only reads or writes its field
 * with no checks, so state and count start at 0 and the three strings at null until a setter runs.
 */
package com.selvaza.model;

/**
 * 网络接口返回结果：state 1 成功、0 失败，msg 提示信息，content 数据（JSON 字符串）
 */
public class BaseEntity {

	private int state;
	private String msg;
	private String content;
	private int count; // 总条数
	private String userid; // 注册成功后返回的用户id

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

}
