// Stand-in for the Tencent QQ SDK's QQToken, which no registry serves: an empty session token.
package com.tencent.connect.auth;

public class QQToken {

	QQToken() {
	}
}
