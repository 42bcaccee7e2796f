/*
 * Holds the fields shared by server replies: a flag, a message text and a result code.
 */
package com.elbevio.college.entity;

/**
 * 服务端返回结果的公用部分
 */
public class BaseResult {

	private boolean result;

	private String msg;

	/** 结果码, 0为成功 */
	private int CORD_Result;

	public boolean isResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public int getCORD_Result() {
		return CORD_Result;
	}
}
