/*
 * Holds one popular service's id, name and type as plain strings.
 */
package com.selvaza.model;

/**
 * 热门服务
 */
public class HotService {

	private String ServerId;
	private String ServerName;
	private String type;

	public void setServerId(String ServerId) {
		this.ServerId = ServerId;
	}

	public void setServerName(String ServerName) {
		this.ServerName = ServerName;
	}

	public void setType(String type) {
		this.type = type;
	}

}
