/*
 * Holds one entry's id, time string and isEnd flag. The string getters replace null with an empty
 * string and store it, so they never return null.
 */
package com.elbevio.college.entity;

public class ODQList {
	private String O_id;
	private String O_time;
	private int isEnd = 0;//0未结束，1已结束
	
	public String getO_id() {
		if(O_id ==null)
			O_id = "";
		return O_id;
	}
	public void setO_id(String o_id) {
		O_id = o_id;
	}
	public String getO_time() {
		if(O_time == null)
			O_time = "";
		return O_time;
	}
	public void setO_time(String o_time) {
		O_time = o_time;
	}
	public int getIsEnd() {
		return isEnd;
	}
	public void setIsEnd(int isEnd) {
		this.isEnd = isEnd;
	}
}
