// Stand-in for the xUtils 2.x HttpHandler, which no registry serves: runs one request over HttpURLConnection
// on a background thread and delivers onStart, onLoading and exactly one onSuccess or onFailure on the main
// looper, always after the call that made it has returned.
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class HttpHandler<T> {
	/**
	 * This stub has no cap on threads, so every request gets its own thread at once; xUtils runs
	 * requests on a request pool of fixed size.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "xutils-http");
		t.setDaemon(true);
		return t;
	});
	private static final int TIMEOUT = 15000;
	private static final AtomicInteger RUNNING = new AtomicInteger();

	private final String url;
	private final RequestParams params;
	private final File target;
	private final RequestCallBack<T> callBack;
	private final Handler main = new Handler(Looper.getMainLooper());
	private volatile boolean cancelled;

	/** Starts the request: a form POST of params, or a GET into target when target is given. */
	public HttpHandler(String url, RequestParams params, File target, RequestCallBack<T> callBack) {
		this.url = url;
		this.params = params;
		this.target = target;
		this.callBack = callBack;
		post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		RUNNING.incrementAndGet();
		EXECUTOR.execute(new Runnable() {
			public void run() {
				try {
					request();
				} finally {
					RUNNING.decrementAndGet();
				}
			}
		});
	}

	/** The requests started whose callbacks are not all posted yet (the tests wait for none left). */
	public static int running() {
		return RUNNING.get();
	}

	/** Stops every later callback; harmless once the request has ended. */
	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	@SuppressWarnings("unchecked")
	private void request() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (target == null) {
				byte[] form = params == null ? new byte[0] : params.toForm().getBytes(StandardCharsets.UTF_8);
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form);
				out.close();
			}
			int status = conn.getResponseCode();
			if (status >= 300) {
				fail(new HttpException(status + " " + conn.getResponseMessage()));
				return;
			}
			final ResponseInfo<T> info;
			InputStream in = conn.getInputStream();
			try {
				if (target == null) {
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					copy(in, body, -1);
					info = new ResponseInfo<T>((T) new String(body.toByteArray(), StandardCharsets.UTF_8));
				} else {
					File dir = target.getParentFile();
					if (dir != null) {
						dir.mkdirs();
					}
					OutputStream out = new FileOutputStream(target);
					try {
						copy(in, out, conn.getContentLengthLong());
					} finally {
						out.close();
					}
					info = new ResponseInfo<T>((T) target);
				}
			} finally {
				in.close();
			}
			post(new Runnable() {
				public void run() {
					callBack.onSuccess(info);
				}
			});
		} catch (Exception e) {
			fail(e instanceof HttpException ? (HttpException) e : new HttpException(e));
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Copies in to out; for a download (total given) reports the progress, ending with current == total. */
	private void copy(InputStream in, OutputStream out, long total) throws Exception {
		byte[] buf = new byte[8192];
		long current = 0;
		long last = 0;
		int n;
		while ((n = in.read(buf)) != -1) {
			if (cancelled) {
				throw new HttpException("cancelled");
			}
			out.write(buf, 0, n);
			current += n;
			long now = System.currentTimeMillis();
			if (target != null && now - last >= 200) {
				last = now;
				loading(total, current);
			}
		}
		if (target != null) {
			loading(total < 0 ? current : total, current);
		}
	}

	private void loading(final long total, final long current) {
		post(new Runnable() {
			public void run() {
				callBack.onLoading(total, current, false);
			}
		});
	}

	private void fail(final HttpException error) {
		post(new Runnable() {
			public void run() {
				callBack.onFailure(error, error.getMessage());
			}
		});
	}

	private void post(final Runnable r) {
		main.post(new Runnable() {
			public void run() {
				if (!cancelled) {
					r.run();
				}
			}
		});
	}
}
