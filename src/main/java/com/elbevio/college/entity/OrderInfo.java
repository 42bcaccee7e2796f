/*
 * Read-only record of one order: a book name, a price kept as text, and the order time.
 */
package com.elbevio.college.entity;

import java.util.Date;

/**
 * 订单信息
 */
public class OrderInfo {

	private String bookName;

	private String orderPrice;

	private Date orderDatetime;

	public String getBookName() {
		return bookName;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public Date getOrderDatetime() {
		return orderDatetime;
	}
}
