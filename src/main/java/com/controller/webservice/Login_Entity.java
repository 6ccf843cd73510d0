/*
 * Holds a login result's code and raw JSON; values enter only through the two setters.
 */
package com.controller.webservice;

/**
 * 登录结果：num 为 resultCode，jsonStr 为返回的整段 JSON
 */
public class Login_Entity {

	private int num;
	private String jsonStr;

	public void setNum(int num) {
		this.num = num;
	}

	public void setJsonStr(String jsonStr) {
		this.jsonStr = jsonStr;
	}

}
