// Stand-in for the xUtils 2.x ResponseInfo, which no registry serves: carries the result of a request.
package com.lidroid.xutils.http;

/**
 * This stub holds only result, while xUtils' ResponseInfo also carries the status code and
 * headers.
 */
public class ResponseInfo<T> {
	/** The body text of a POST, or the written file of a download. */
	public final T result;

	ResponseInfo(T result) {
		this.result = result;
	}
}
