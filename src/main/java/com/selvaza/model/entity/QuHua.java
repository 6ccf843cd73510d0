/*
 * One administrative area, as stored in preferences and read back with Gson in the area picker
 * tests; pId links a district to its parent, as with 340104 and 340100.
 */
package com.selvaza.model.entity;

/**
 * 行政区划（Gson 与服务器区划 JSON 的键 id、name、code、pId 对应）
 */
public class QuHua {

	private String id;
	private String name;
	private String code; // 区划码
	private String pId; // 上级区划id

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getpId() {
		return pId;
	}

	public void setpId(String pId) {
		this.pId = pId;
	}

}
