/*
 * Builds the fade used as click feedback on views.
 */
package com.selvaza.controller.utils;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 点击控件时的动画
 */
public class AnimationUtil {
	private Context context = null;

	public AnimationUtil(Context context) {
		this.context = context;
	}

	/**
	 * 透明度渐变：变淡再恢复，count为闪烁次数
	 */
	public Animation getAlphaAnimation(Context context, int count) {
		AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.4f);
		alphaAnimation.setDuration(150);
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		// REVERSE plays each repeat backwards, so count 1 gives a repeat count of 1: a fade to 0.4
		// and back to full, 300 ms in all.
		alphaAnimation.setRepeatCount(count * 2 - 1);
		return alphaAnimation;
	}
}
