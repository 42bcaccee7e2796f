// Stand-in for the Tencent QQ SDK's sign-in, which no registry serves: login completes at once, without
// network, with a local stand-in QQ account, delivered to the listener on the main thread. As the SDK does for a
// signed-in app, the session is kept (in the stand-in's own preferences, which QQAuth reads) until logout.
package com.tencent.tauth;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** The stand-in's own preferences, where the signed-in session's openid is kept. */
	private static SharedPreferences session(Context context) {
		return context.getSharedPreferences("tencent", Context.MODE_PRIVATE);
	}

	public void logout(Context context) {
		session(context).edit().remove("openid").commit();
	}

	/** Hands the listener the stand-in account's openid, access_token and expires_in (an Integer). */
	public int login(final Activity activity, String scope, final IUiListener listener) {
		// This reply lacks the ret, pay_token and pf fields that the QQ SDK's login reply also
		// carries.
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
				session(activity).edit().putString("openid", values.optString("openid")).commit();
				listener.onComplete(values);
			}
		});
		return 0;
	}
}
