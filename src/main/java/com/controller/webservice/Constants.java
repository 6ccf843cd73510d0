/*
 * Holds the web service endpoint strings, a namespace, two external-storage folder paths and a
 * mutable district code. Its one method, getPicUrl, rebuilds a base URL at run time from the host,
 * port and platform saved through SharePferenceUtil, not from the fixed constants.
 */
package com.controller.webservice;

import android.content.Context;
import android.os.Environment;

public class Constants {
	public static final String SERVER_IP1 = "192.168.1.119";
	public static final String SERVER_PORT = "8080";
	public static final String WS_SERVICE_URL = "http://" + SERVER_IP1 + ":"
			+ SERVER_PORT + "/zwdt/WebService/";
	public static final String WS_SERVICE_URL_IMAGES = "http://" + SERVER_IP1
			+ ":" + SERVER_PORT + "/zwdt/";
	public static String getPicUrl(Context context) {
		String SERVER_IP1=SharePferenceUtil.get_IP(context);
		String SERVER_PORT=SharePferenceUtil.get_PORT(context);
		String Platform=SharePferenceUtil.get_Platform(context);
		String WS_SERVICE_URL = "";
		if(SERVER_PORT==null || SERVER_PORT.equals("")){
			WS_SERVICE_URL="http://" + SERVER_IP1 + "/"+Platform;
		}else{
			WS_SERVICE_URL="http://" + SERVER_IP1 + ":" + SERVER_PORT + "/"+Platform;
		}
			
		
		return WS_SERVICE_URL;
	}	
	
	public static final String WS_SERVICE_NS = "http://webservice.ydzw/";
	public static final String SDPATH = Environment.getExternalStorageDirectory()+ "/zwpt_bszn/";
	
	public static final String sdPath = Environment.getExternalStorageDirectory().getPath()+"/zfzwfw/icon/";
	public static String districtId = "340100";

}
