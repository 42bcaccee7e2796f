// Stand-in for the Tencent QQ SDK's QQAuth, which no registry serves: a fresh session, never signed in.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
	private final QQToken token = new QQToken();

	private QQAuth() {
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth();
	}

	/** A fresh, unsigned session is not valid. */
	public boolean isSessionValid() {
		return false;
	}

	public QQToken getQQToken() {
		return token;
	}
}
