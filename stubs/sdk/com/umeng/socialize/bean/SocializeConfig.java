// Stand-in for the Umeng social SDK's SocializeConfig, which no registry serves: the stand-in sign-in
// starts no activity, so it keeps no SSO handler and has none for an activity result.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	public void setSsoHandler(UMSsoHandler handler) {
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}
}
