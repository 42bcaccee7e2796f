/*
 * Server reply that adds a URL and a list of update message lines.
 */
package com.elbevio.college.entity;

import java.util.List;

/**
 * 版本检查结果
 */
public class UserCenterResult extends BaseResult {

	/** 新版本地址, 没有新版本时为"" */
	private String url;

	private List<String> updateMsg;

	public String getUrl() {
		// A null URL is stored as "", so this getter never returns null.
		if (url == null) {
			url = "";
		}
		return url;
	}

	public List<String> getUpdateMsg() {
		return updateMsg;
	}
}
