/*
 * Reports whether the device's active network is a connected Wi-Fi network, using
 * ConnectivityManager.
 */
package com.controller.webservice;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态检测
 */
public class NetworkCheck {

	/**
	 * 当前连接的网络是否为WIFI
	 */
	public static boolean isWifi(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network the info is null, so this returns false instead of throwing; a
		// connected mobile network also gives false.
		return networkInfo != null && networkInfo.isConnected()
				&& networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
