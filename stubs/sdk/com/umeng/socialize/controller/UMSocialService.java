// Stand-in for the Umeng social SDK's sign-in service (Sina, WeChat, QQ), which no registry serves: sign-in
// completes at once, without network, with a local stand-in account of the platform, delivered to the
// listeners on the main thread.
package com.umeng.socialize.controller;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private final Handler main = new Handler(Looper.getMainLooper());

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	/** Authorizes the stand-in account: onStart, then onComplete with a Bundle holding its uid. */
	public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
		// Only uid is put here, while Umeng's Bundle also carries access_token and expires_in.
		final Bundle value = new Bundle();
		value.putString("uid", uid(platform));
		main.post(new Runnable() {
			public void run() {
				listener.onStart(platform);
				listener.onComplete(value, platform);
			}
		});
	}

	/** Answers with the stand-in account's uid, access_token, screen_name and profile_image_url, status 200. */
	public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
		// This stub uses the same keys for every platform, while Umeng's WeChat info uses nickname
		// and headimgurl instead.
		final Map<String, Object> info = new HashMap<String, Object>();
		info.put("uid", uid(platform));
		info.put("access_token", "standin-" + platform + "-token");
		info.put("screen_name", platform + " stand-in");
		info.put("profile_image_url", "http://files.example/upload/face.png");
		main.post(new Runnable() {
			public void run() {
				listener.onStart();
				listener.onComplete(200, info);
			}
		});
	}

	private static String uid(SHARE_MEDIA platform) {
		return "standin-" + platform + "-uid";
	}
}
