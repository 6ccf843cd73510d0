/*
 * Keeps picked images in a static list shared across the process, each item wrapping one Bitmap,
 * plus a static counter.
 */
package com.king.photo.util;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * 已选图片
 */
public class Bimp {
	// 已选的图片
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
	// 已显示的图片数
	public static int max = 0;

	public static class ImageItem {
		private Bitmap bitmap = null;

		public ImageItem(Bitmap bitmap) {
			this.bitmap = bitmap;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}
	}
}
