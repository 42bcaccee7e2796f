// Stand-in for the Umeng social SDK's Sina SSO handler, which no registry serves: does nothing.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
