// Stand-in for the xUtils 2.x HttpException, which no registry serves: why a request failed.
package com.lidroid.xutils.exception;

/**
 * This stub keeps no status code, unlike xUtils' HttpException, which offers getExceptionCode.
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String detailMessage) {
		super(detailMessage);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
