/*
 * Pairs an option's display name with its value, both held as plain strings.
 */
package com.selvaza.db.model;

/**
 * 评价选项
 */
public class PJType {

	private String pjTypeName;
	private String pjTypeValue;

	public String getPjTypeName() {
		return pjTypeName;
	}

	public void setPjTypeName(String pjTypeName) {
		this.pjTypeName = pjTypeName;
	}

	public String getPjTypeValue() {
		return pjTypeValue;
	}

	public void setPjTypeValue(String pjTypeValue) {
		this.pjTypeValue = pjTypeValue;
	}

}
