// Stand-in for the Umeng social SDK's QQ SSO handler, which no registry serves: does nothing.
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}
}
