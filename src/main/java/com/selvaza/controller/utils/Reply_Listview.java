/*
 * ListView that measures its height with a very large AT_MOST spec, so it reports the full height
 * of every row when it sits inside another scrolling view.
 */
package com.selvaza.controller.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 详情页中的回复列表：在可滚动的页面中按全部内容的高度测量，显示所有回复
 */
public class Reply_Listview extends ListView {

	public Reply_Listview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
