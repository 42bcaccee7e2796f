// Stand-in for the xUtils 2.x HttpUtils, which no registry serves: a small working replacement over
// HttpURLConnection (see HttpHandler), so the JVM proxy settings route it.
package com.lidroid.xutils;

import java.io.File;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {

	public HttpUtils() {
	}

	/** Posts params as a UTF-8 form (POST is the only method here); the body text arrives in onSuccess. */
	public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
		return new HttpHandler<String>(url, params, null, callBack);
	}

	/** GETs url into exactly target, making its folders. The file is always written whole under its own name. */
	public HttpHandler<File> download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack<File> callback) {
		return new HttpHandler<File>(url, null, new File(target), callback);
	}
}
