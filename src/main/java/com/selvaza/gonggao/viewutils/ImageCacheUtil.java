/*
 * Holds one shared DisplayImageOptions for universal-image-loader that caches images in memory and
 * on disk and decodes them as RGB_565, which uses two bytes per pixel and no alpha.
 */
package com.selvaza.gonggao.viewutils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 网络图片显示（universal-image-loader）的缓存设置
 */
public class ImageCacheUtil {

	public static class OPTIONS {
		// 默认：内存和磁盘都缓存
		public static final DisplayImageOptions default_options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
}
