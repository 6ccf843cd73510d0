/*
 * Reports itself focused at all times, so a marquee-ellipsized TextView keeps scrolling while
 * other views hold focus.
 */
package com.selvaza.controller.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 始终滚动显示的TextView（跑马灯）：不获得焦点也滚动
 */
public class AlwaysMarqueeTextView extends TextView {

	public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
