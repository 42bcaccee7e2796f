// Stand-in for the xUtils 2.x RequestParams, which no registry serves: the form fields of a POST.
package com.lidroid.xutils.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RequestParams {
	private final StringBuilder form = new StringBuilder();

	public RequestParams() {
	}

	/** Adds a form field; a null value is sent as empty. */
	public void addBodyParameter(String name, String value) {
		if (form.length() > 0) {
			form.append('&');
		}
		form.append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('=')
				.append(URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8));
	}

	String toForm() {
		return form.toString();
	}
}
