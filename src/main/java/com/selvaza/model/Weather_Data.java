/*
 * Holds one day's forecast as four plain strings; temperature and wind are stored as text, so no
 * units or ranges are checked here.
 */
package com.selvaza.model;

/**
 * 某一天的天气
 */
public class Weather_Data {

	private String date;
	private String weather;
	private String temperature;
	private String wind;

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

}
