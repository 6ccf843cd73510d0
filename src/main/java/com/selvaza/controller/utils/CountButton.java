/*
 * A button that counts down after a click. Its own onClick first forwards to the listener given
 * from outside. Only if stateClick was set true beforehand, for example by that listener, does it
 * disable itself, show the seconds left followed by textAfter, and repost countTask every second
 * until time runs out; it then re-enables and shows textBefore again. The flag is cleared when
 * each countdown starts, so every countdown needs a new setStateClick(true).
 */
package com.selvaza.controller.utils;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 倒计时按钮（获取验证码）：点击后若可计时则变为不可点，显示“N秒后重新获取”，
 * 计时结束恢复可点并显示原文字
 */
public class CountButton extends Button implements View.OnClickListener {
	private String textBefore = "";// 计时前（及结束后）显示的文字
	private String textAfter = "";// 计时中秒数后面的文字
	private long lenght = 60 * 1000;// 计时总长（毫秒）
	private boolean stateClick = false;// 本次点击后是否开始计时
	private long time = 0;// 剩余毫秒
	private View.OnClickListener mOnclickListener = null;
	private Handler handler = new Handler();

	public CountButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Registers itself through super, because the override below only stores the listener;
		// without this line clicks would never reach onClick.
		super.setOnClickListener(this);
	}

	public CountButton setTextAfter(String textAfter) {
		this.textAfter = textAfter;
		return this;
	}

	public CountButton setTextBefore(String textBefore) {
		this.textBefore = textBefore;
		this.setText(textBefore);
		return this;
	}

	public CountButton setLenght(long lenght) {
		this.lenght = lenght;
		return this;
	}

	public void setStateClick(boolean stateClick) {
		this.stateClick = stateClick;
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		this.mOnclickListener = l;
	}

	@Override
	public void onClick(View v) {
		if (mOnclickListener != null) {
			mOnclickListener.onClick(v);
		}
		// 外部监听中设置了可计时才开始倒计时
		if (stateClick) {
			stateClick = false;
			// Example: with lenght 60000 the button shows 60 plus textAfter at once; integer
			// division means a lenght below 1000 shows 0.
			time = lenght;
			this.setEnabled(false);
			this.setText(time / 1000 + textAfter);
			handler.postDelayed(countTask, 1000);
		}
	}

	private Runnable countTask = new Runnable() {
		@Override
		public void run() {
			time -= 1000;
			// With a 60000 ms length this branch runs on the 60th tick; a length that is not a
			// multiple of 1000 ends when time drops below zero.
			if (time <= 0) {
				CountButton.this.setEnabled(true);
				CountButton.this.setText(textBefore);
			} else {
				CountButton.this.setText(time / 1000 + textAfter);
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		// Drops a pending tick so the handler stops updating a view that is no longer attached.
		handler.removeCallbacks(countTask);
		super.onDetachedFromWindow();
	}
}
