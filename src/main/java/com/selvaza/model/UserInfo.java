/*
 * Collects the fields of a user registration as strings. Nothing here validates, trims or
 * transforms a value, so the password is kept exactly as the caller passes it to setPassword.
 */
package com.selvaza.model;

/**
 * 注册用户信息
 */
public class UserInfo {

	private String userName;
	private String password;
	private String email;
	private String telnum;
	private String truename;
	private String address;
	private String IDCard; // 身份证号

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setTelnum(String telnum) {
		this.telnum = telnum;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setIDCard(String IDCard) {
		this.IDCard = IDCard;
	}

}
