/*
 * Loads images as TextView backgrounds. It tries a map of soft references, then the local copy
 * through ImageHelp, and otherwise queues a download for one background thread started in the
 * constructor. That thread takes tasks in order, downloads, saves and caches each image, then
 * posts the Task to a Handler. The Handler sets the background from the cache entry for the view's
 * tag. The thread waits on the Runnable's monitor while the queue is empty, and loadImageAsyn
 * notifies that monitor after queueing.
 */
package com.elbevio.college.system;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 异步加载图片
 * 
 */
public class AsynImageLoader {
	public interface ImageCallback {
		public void loadImage(String path, Drawable drawable);
	}

	private static final String TAG = "AsynImageLoader";

	private boolean isRunning = false;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the loader, so the
	 * loader must be built on a thread with one, normally the main thread, for the view updates to
	 * run there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Task task = (Task) msg.obj;
			// Looks up the view's current tag rather than task.path, so a view re-tagged with
			// another path in the meantime shows that path's cached image, or stays unchanged if
			// there is none.
			SoftReference<Bitmap> rf = caches
					.get(task.tv.getTag().toString());
			if (rf != null) {
				task.tv.setBackgroundDrawable(new BitmapDrawable(rf.get()));
				task.tv.setText("");
			}
		}
	};
	// 后台线程，依次下载队列中的图片
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			while (isRunning) {

				while (taskQueue.size() > 0) {
					Task task = taskQueue.remove(0);
					Bitmap bitmap = null;
					try {
						bitmap = PicUtil.getbitmap(Constant.SERVER_DOWNLOAD
								+ task.path);
						if (bitmap != null) {
							ImageHelp.SaveImageToSDCard(task.path, bitmap);
							caches.put(
									task.path,
									new SoftReference<Bitmap>(ImageHelp
											.getimage_BookImage(task.path)));
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					// A failed download posts nothing, so the view keeps the default background
					// set in showImageAsyn.
					if (handler != null && bitmap != null) {
						Message msg = handler.obtainMessage();
						msg.obj = task;
						handler.sendMessage(msg);
					}
				}
				// Inside the anonymous Runnable, this is the Runnable itself, the same object
				// loadImageAsyn locks and notifies. Checking the size under the lock avoids
				// waiting when a task arrived after the inner loop ended.
				synchronized (this) {
					try {
						if (taskQueue.size() == 0) {
							wait();
						}
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
	};
	// 图片缓存map
	private Map<String, SoftReference<Bitmap>> caches;
	// 任务队列
	private List<Task> taskQueue;

	public AsynImageLoader() {
		caches = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
		taskQueue = Collections.synchronizedList(new ArrayList<Task>());
		isRunning = true;
		new Thread(runnable).start();
	}

	/**
	 * 显示异步加载的网络图片
	 * 
	 * @param tv
	 *            图片显示控件TextView
	 * @param url
	 *            网络图片地址
	 * @param resId
	 *            默认图片资源ID
	 */
	public void showImageAsyn(TextView tv, String url, int resId, boolean isNet) {
		if (url != null && !url.equals("")) {
			tv.setTag(url);
			SoftReference<Bitmap> drawable = loadImageAsyn(url, tv, isNet,
					getImageCallback(tv, resId));
			// Null means the image is not ready yet, so the default resource shows until the
			// handler replaces it.
			if (drawable == null) {
				tv.setBackgroundResource(resId);
			} else {
				tv.setBackgroundDrawable(new BitmapDrawable(drawable.get()));
				tv.setText("");
			}
		}
	}

	/**
	 * 加载图片
	 * 
	 * @param path
	 *            图片路径
	 * @param tv
	 * @param callback
	 *            回调函数，类型为ImageCallback
	 * @return 图片的Bitamp
	 */
	public SoftReference<Bitmap> loadImageAsyn(String path, TextView tv,
			boolean isNet, ImageCallback callback) {
		SoftReference<Bitmap> reference;
		// 如果缓存存在
		if (caches.containsKey(path)) {
			SoftReference<Bitmap> softReference = caches.get(path);
			Bitmap bitmap = softReference.get();
			// A soft reference cleared by the collector is dropped, so the image is reloaded
			// below.
			if (bitmap != null) {
				return softReference;
			} else {
				caches.remove(path);
			}
		}
		if (ImageHelp.isExsit(path)) {
			caches.put(path,
					new SoftReference<Bitmap>(ImageHelp.getimage_BookImage(path)));
			reference = caches.get(path);
		} else {
			// 图片不存在才加入队列
			if (isNet) {
				Task task = new Task();
				task.tv = tv;
				task.path = path;
				task.callback = callback;
				// 加入队列中
				if (!taskQueue.contains(task)) {
					taskQueue.add(task);
					// 唤醒线程
					synchronized (runnable) {
						runnable.notify();
					}
				}
			}
			reference = null;
		}
		return reference;
	}

	/**
	 * 获取回调接口
	 * 
	 * @param tv
	 * @param defaultResId
	 *            默认图片资源ID
	 * @return 回调接口
	 */
	private ImageCallback getImageCallback(final TextView tv,
			final int defaultResId) {
		// The callback picks, in order, the cache entry for the view's tag, then the given
		// drawable, then the default resource.
		return new ImageCallback() {
			@Override
			public void loadImage(String path, Drawable drawable) {
				if (tv != null) {
					if (tv.getTag() != null) {
						SoftReference<Bitmap> rf = caches
								.get(tv.getTag().toString());
						if (rf != null) {
							tv.setBackgroundDrawable(new BitmapDrawable(rf
									.get()));
							tv.setText("");
						} else {
							// 如果缓存中没有图片
							if (drawable != null) {
								tv.setBackgroundDrawable(drawable);
								tv.setText("");
							} else {
								tv.setBackgroundResource(defaultResId);
							}
						}
					} else {
						if (drawable != null) {
							tv.setBackgroundDrawable(drawable);
							tv.setText("");
						} else {
							tv.setBackgroundResource(defaultResId);
						}
					}
				}
			}
		};
	}

	class Task {
		ImageCallback callback;
		String path;
		TextView tv;
		Drawable drawable;

		@Override
		public boolean equals(Object o) {
			Task task = (Task) o;
			return task.path.equals(path);
		}
	}
}
