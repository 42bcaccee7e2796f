/*
 * Plain holder for one order: a string id, book and user ids, a number, a price, a Date and an int
 * payment flag. Each field has a getter and setter that store and return the value unchanged, with
 * no null defaults or checks.
 */
package com.elbevio.college.entity;

import java.util.Date;

public class Order {
	private String order_ID;
	private int order_BookID;
	private int order_User;
	private int order_Number;
	private double order_Price;
	private Date order_DateTime;
	private int order_IsPayment;
	public String getOrder_ID() {
		return order_ID;
	}
	public void setOrder_ID(String order_ID) {
		this.order_ID = order_ID;
	}
	public int getOrder_BookID() {
		return order_BookID;
	}
	public void setOrder_BookID(int order_BookID) {
		this.order_BookID = order_BookID;
	}
	public int getOrder_User() {
		return order_User;
	}
	public void setOrder_User(int order_User) {
		this.order_User = order_User;
	}
	public int getOrder_Number() {
		return order_Number;
	}
	public void setOrder_Number(int order_Number) {
		this.order_Number = order_Number;
	}
	public double getOrder_Price() {
		return order_Price;
	}
	public void setOrder_Price(double order_Price) {
		this.order_Price = order_Price;
	}
	/**
	 * Returns the stored Date object itself, so any change a caller makes to it also changes this
	 * order.
	 */
	public Date getOrder_DateTime() {
		return order_DateTime;
	}
	public void setOrder_DateTime(Date order_DateTime) {
		this.order_DateTime = order_DateTime;
	}
	public int getOrder_IsPayment() {
		return order_IsPayment;
	}
	public void setOrder_IsPayment(int order_IsPayment) {
		this.order_IsPayment = order_IsPayment;
	}
	
}
