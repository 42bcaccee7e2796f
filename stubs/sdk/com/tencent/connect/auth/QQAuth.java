// Stand-in for the Tencent QQ SDK's QQAuth, which no registry serves: the session is valid while the sign-in
// stand-in (com.tencent.tauth.Tencent) keeps one, from its login until its logout.
package com.tencent.connect.auth;

import android.content.Context;

public class QQAuth {
	private final QQToken token = new QQToken();
	private final Context context;

	private QQAuth(Context context) {
		this.context = context;
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth(context);
	}

	/** Valid while Tencent's login has kept a session that no logout has dropped. */
	public boolean isSessionValid() {
		return context.getSharedPreferences("tencent", Context.MODE_PRIVATE).contains("openid");
	}

	public QQToken getQQToken() {
		return token;
	}
}
