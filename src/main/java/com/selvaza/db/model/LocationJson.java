/*
 * Holds a city name that has a getter but no setter.
 */
package com.selvaza.db.model;

/**
 * 定位信息（Gson）
 */
public class LocationJson {

	private String cityname;

	public String getCityname() {
		return cityname;
	}

}
