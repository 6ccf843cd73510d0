/*
 * Groups a city's name and PM2.5 reading with its list of daily forecasts.
 */
package com.selvaza.model;

import java.util.ArrayList;

/**
 * 城市天气：当前城市、PM2.5 及每天的天气
 */
public class Weather_City {

	private String currentCity;
	private String pm25;
	/**
	 * Kept by reference: setArrayList stores the list as given and getArrayList returns that same
	 * object, or null before it is set.
	 */
	private ArrayList<Weather_Data> arrayList;

	public String getCurrentCity() {
		return currentCity;
	}

	public void setCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}

	public void setPm25(String pm25) {
		this.pm25 = pm25;
	}

	public ArrayList<Weather_Data> getArrayList() {
		return arrayList;
	}

	public void setArrayList(ArrayList<Weather_Data> arrayList) {
		this.arrayList = arrayList;
	}

}
