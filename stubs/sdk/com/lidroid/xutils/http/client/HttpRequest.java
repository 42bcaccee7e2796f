// Stand-in for the xUtils 2.x HttpRequest, which no registry serves: only holds the request method.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		/**
		 * This stub has only POST, while xUtils also lists GET, PUT, DELETE and others.
		 */
		POST
	}
}
