// Stand-in for the Tencent QQ SDK's UserInfo, which no registry serves: answers, without network, with the
// local stand-in QQ account's profile, delivered to the listener on the main thread.
package com.tencent.connect;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {

	public UserInfo(Context context, QQToken token) {
	}

	/** Hands the listener the stand-in account's nickname and avatar URLs (figureurl, figureurl_qq_2). */
	public void getUserInfo(final IUiListener listener) {
		// No ret field is put here, though the QQ SDK's reply carries ret 0 on success.
		final JSONObject values = new JSONObject();
		try {
			values.put("nickname", "QQ stand-in");
			values.put("figureurl", "http://files.example/upload/face.png");
			values.put("figureurl_qq_2", "http://files.example/upload/face.png");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(values);
			}
		});
	}
}
