// Stand-in for the Umeng social SDK's UMSsoHandler, which no registry serves: the stand-in sign-in needs no
// SSO app, so it does nothing.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

	public void addToSocialSDK() {
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
