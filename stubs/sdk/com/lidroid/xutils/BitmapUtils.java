// Stand-in for the xUtils 2.x BitmapUtils, which no registry serves: loads an image over HttpURLConnection
// off the main thread into an ImageView, showing the configured placeholder while loading or on failure.
package com.lidroid.xutils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

public class BitmapUtils {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "xutils-bitmap");
		t.setDaemon(true);
		return t;
	});

	private final Handler main = new Handler(Looper.getMainLooper());
	private int loadingImage;
	private int loadFailedImage;
	private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

	/**
	 * The context goes unused because nothing is cached in this stub, so every display call
	 * downloads again; xUtils' BitmapUtils keeps memory and disk caches.
	 */
	public BitmapUtils(Context context) {
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		loadingImage = resId;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		loadFailedImage = resId;
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
		return this;
	}

	public void display(final ImageView container, final String uri) {
		if (loadingImage != 0) {
			container.setImageResource(loadingImage);
		}
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = bitmapConfig;
		EXECUTOR.execute(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					try {
						if (conn.getResponseCode() < 300) {
							InputStream in = conn.getInputStream();
							bitmap = BitmapFactory.decodeStream(in, null, options);
							in.close();
						}
					} finally {
						conn.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap loaded = bitmap;
				main.post(new Runnable() {
					public void run() {
						if (loaded != null) {
							container.setImageBitmap(loaded);
						} else if (loadFailedImage != 0) {
							container.setImageResource(loadFailedImage);
						}
					}
				});
			}
		});
	}
}
