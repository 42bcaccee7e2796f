// Stand-in for the Umeng social SDK's SocializeException, which no registry serves: the stand-in never
// reports one.
package com.umeng.socialize.exception;

public class SocializeException extends Exception {
	private static final long serialVersionUID = 1L;
}
