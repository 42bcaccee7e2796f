// Stand-in for the Getui push SDK, which no registry serves: initialize registers the device without network,
// keeping a client id in the app's preferences, which getClientid answers.
package com.igexin.sdk;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

public class PushManager {
	private static final PushManager INSTANCE = new PushManager();

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public void initialize(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("getui", Context.MODE_PRIVATE);
		if (!prefs.contains("clientid")) {
			// The id is stored at once here, while the Getui SDK receives its client id from its
			// servers later.
			prefs.edit().putString("clientid", UUID.randomUUID().toString().replace("-", "")).commit();
		}
	}

	/** The client id the registration gave, or null before initialize. */
	public String getClientid(Context context) {
		return context.getSharedPreferences("getui", Context.MODE_PRIVATE).getString("clientid", null);
	}
}
