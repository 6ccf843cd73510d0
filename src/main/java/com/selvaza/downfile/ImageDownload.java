/*
 * Downloads an image over HTTP and decodes it into a Bitmap. It returns null on any non-200
 * response, on an exception, or when the data cannot be decoded. The network call blocks, so it
 * must run off the main thread.
 */
package com.selvaza.downfile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载网络图片
 */
public class ImageDownload {

	/**
	 * 按地址下载图片（在子线程中调用），失败返回null
	 */
	public Bitmap loadPic(String url) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				// Runs after both success and failure, releasing the connection.
				conn.disconnect();
			}
		}
		return bitmap;
	}
}
