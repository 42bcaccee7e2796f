/*
 * Server reply that adds one UserInfo to the shared fields.
 */
package com.elbevio.college.entity;

/**
 * 登录及用户信息结果
 */
public class LoginResult extends BaseResult {

	private UserInfo userInfo;

	public UserInfo getUserInfo() {
		return userInfo;
	}
}
