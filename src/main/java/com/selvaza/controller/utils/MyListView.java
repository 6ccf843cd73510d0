/*
 * ListView subclass that only passes its constructor through to ListView and adds no behavior of
 * its own.
 */
package com.selvaza.controller.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 分页加载的ListView：滚动到底部时由其OnScrollListener加载下一页
 */
public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
