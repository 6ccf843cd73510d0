/*
 * Data holder for one saved guide row: id is the table's autoincrement key and the other three
 * fields are its text columns.
 */
package com.selvaza.db.model;

/**
 * 收藏的办事指南（表 T_BSFW_Guide）
 */
public class BSFW_Guide {

	/**
	 * Set only when a row is read back; insert does not write it.
	 */
	private int id;
	private String guideId;
	private String title_content;
	private String chargeName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getGuideId() {
		return guideId;
	}

	public void setGuideId(String guideId) {
		this.guideId = guideId;
	}

	public String getTitle_content() {
		return title_content;
	}

	public void setTitle_content(String title_content) {
		this.title_content = title_content;
	}

	public String getChargeName() {
		return chargeName;
	}

	public void setChargeName(String chargeName) {
		this.chargeName = chargeName;
	}

}
