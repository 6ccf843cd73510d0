/*
 * Creates the LocationClient and initializes the global ImageLoader with its default configuration
 * when the process starts, and owns one static division list shared by every screen that reads it.
 * QuHuaListUtils refills that same list from saved division JSON and holds a read flag for
 * callers. onCreate empties the list and resets the flag to 1, so each new process starts with the
 * list unread.
 */
package com.controller.webservice;

import android.app.Application;

import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.selvaza.model.entity.QuHua;

import java.util.ArrayList;

/**
 * 应用程序类：持有定位客户端、共用的区划列表及其工具，初始化图片加载
 */
public class LocationApplication extends Application {
	/**
	 * Built in onCreate from the application context, so it is null until the Application has been
	 * created.
	 */
	public LocationClient mLocationClient = null;

	// 区划选择界面共用的区划列表
	private static ArrayList<QuHua> quHuaList = new ArrayList<QuHua>();
	private static QuHuaListUtils quHuaListUtils = new QuHuaListUtils();

	@Override
	public void onCreate() {
		super.onCreate();
		mLocationClient = new LocationClient(this.getApplicationContext());
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
		quHuaList.clear();
		quHuaListUtils.setQuHua_GetTime(1);
	}

	public static ArrayList<QuHua> getQuHuaList() {
		return quHuaList;
	}

	public static QuHuaListUtils getQuHuaListUtils() {
		return quHuaListUtils;
	}

	/**
	 * 由保存的区划JSON填充共用的区划列表
	 */
	public static class QuHuaListUtils {
		// 1：区划列表尚未读取；读取后由调用者设为2
		private int quHua_GetTime = 1;

		public int getQuHua_GetTime() {
			return quHua_GetTime;
		}

		public void setQuHua_GetTime(int quHua_GetTime) {
			this.quHua_GetTime = quHua_GetTime;
		}

		/**
		 * json为区划数组（[{"id","name","code","pId"},...]）或单个区划对象，
		 * 读入后替换共用的区划列表
		 */
		public ArrayList<QuHua> getQuHuaList(String json) {
			// Clears first, so each call replaces the contents instead of appending, and null or
			// blank json leaves the list empty; anyone holding the list from getQuHuaList() sees
			// the change because it is the same object.
			quHuaList.clear();
			if (json != null && !json.trim().equals("")) {
				Gson gson = new Gson();
				if (json.trim().startsWith("[")) {
					ArrayList<QuHua> list = gson.fromJson(json,
							new TypeToken<ArrayList<QuHua>>() {
							}.getType());
					quHuaList.addAll(list);
				} else {
					quHuaList.add(gson.fromJson(json, QuHua.class));
				}
			}
			return quHuaList;
		}
	}
}
