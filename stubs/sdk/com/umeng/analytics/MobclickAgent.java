// Stand-in for the Umeng analytics SDK, which no registry serves: does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void updateOnlineConfig(Context context) {
	}

	public static void onKillProcess(Context context) {
	}
}
