/*
 * Fetches an image over HTTP with 10 s timeouts. A non-200 reply gives null, I/O errors pass to
 * the caller, and the connection is closed in either case.
 */
package com.elbevio.college.system;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PicUtil {

	/**
	 * 下载网络图片，失败返回null
	 */
	public static Bitmap getbitmap(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			// decodeStream also gives null when the bytes are not an image.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} finally {
			conn.disconnect();
		}
	}
}
