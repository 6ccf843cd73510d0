/*
 * Wraps Log.e behind the static isshow switch, so clearing that flag silences every ShowMN call.
 */
package com.controller.webservice;

import android.util.Log;

public class LogUtils {

	// 用一个变量来标识来控制  Log 日志的打印，
	// 如果isshow为true 则打印日志，方便调试
	// 如果为false，则不打印日志
	public static boolean isshow = true;
	
	
	public static void ShowMN(String tagname,String contents)
	{
		if(isshow)
		{
			Log.e(tagname, contents);
		}
		
	}
	
	
	
	
}
