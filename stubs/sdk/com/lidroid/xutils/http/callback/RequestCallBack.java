// Stand-in for the xUtils 2.x RequestCallBack, which no registry serves: the callbacks of a request, all run
// on the main looper.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * This stub has no onCancelled, which xUtils' RequestCallBack offers.
 */
public abstract class RequestCallBack<T> {

	public RequestCallBack() {
	}

	public void onStart() {
	}

	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
