// Stand-in for the Tencent QQ SDK's sign-in, which no registry serves: login completes at once, without
// network, with a local stand-in QQ account, delivered to the listener on the main thread.
package com.tencent.tauth;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void logout(Context context) {
	}

	/** Hands the listener the stand-in account's openid, access_token and expires_in (an Integer). */
	public int login(Activity activity, String scope, final IUiListener listener) {
		final JSONObject values = new JSONObject();
		try {
			values.put("openid", "standin-qq-openid");
			values.put("access_token", "standin-qq-token");
			values.put("expires_in", Integer.valueOf(7776000));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(values);
			}
		});
		return 0;
	}
}
