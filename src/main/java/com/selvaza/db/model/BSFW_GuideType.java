/*
 * Data holder for one guide type row. Its four string fields match one to one the T_BSFW_GuideType
 * text columns of the same names, which BSFW_GuideTypeDaoImpl writes on insert and reads back in
 * find.
 */
package com.selvaza.db.model;

/**
 * 办事服务指南类型（表 T_BSFW_GuideType）；type：gr 个人、qy 企业、zt 主题、hot 热门
 */
public class BSFW_GuideType {

	private String ServerId;
	private String ServerName;
	private String ServerPic;
	private String Type;

	public String getServerId() {
		return ServerId;
	}

	public void setServerId(String ServerId) {
		this.ServerId = ServerId;
	}

	public String getServerName() {
		return ServerName;
	}

	public void setServerName(String ServerName) {
		this.ServerName = ServerName;
	}

	public String getServerPic() {
		return ServerPic;
	}

	public void setServerPic(String ServerPic) {
		this.ServerPic = ServerPic;
	}

	public String getType() {
		return Type;
	}

	public void setType(String Type) {
		this.Type = Type;
	}

}
