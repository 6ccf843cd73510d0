/*
 * Reuses the consult lookup with flag_int 1, switching title, service call and details screen.
 */
package com.selvaza.communservice;

/**
 * 投诉查询：与咨询查询相同，按信件编号和查询码查到自己的投诉，在投诉详情页面显示
 */
public class Search_MyComplaint_MainActivity extends Search_ZiXun_MainActivity {
	public Search_MyComplaint_MainActivity() {
		flag_int = 1;
	}
}
