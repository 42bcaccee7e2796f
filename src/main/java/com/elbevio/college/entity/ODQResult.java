/*
 * Extends BaseResult with the newest QID and date, a zip URL, an update time and a list of ODQList
 * entries. Each string getter turns null into an empty string and stores it back in the field.
 * getQuestion_date returns the list exactly as set, so it may be null.
 */
package com.elbevio.college.entity;

import java.util.List;

public class ODQResult extends BaseResult{

	private String QID_NEW;
	private String date_NEW;
	private String zip_Url;
	private String upTime;
	private List<ODQList> question_date;
	public String getQID_NEW() {
		if(QID_NEW == null)
			QID_NEW = "";
		return QID_NEW;
	}
	public void setQID_NEW(String qID_NEW) {
		QID_NEW = qID_NEW;
	}
	public String getDate_NEW() {
		if(date_NEW == null)
			date_NEW = "";
		return date_NEW;
	}
	public void setDate_NEW(String date_NEW) {
		this.date_NEW = date_NEW;
	}
	public String getZip_Url() {
		if(zip_Url == null)
			zip_Url = "";
		return zip_Url;
	}
	public void setZip_Url(String zip_Url) {
		this.zip_Url = zip_Url;
	}
	public List<ODQList> getQuestion_date() {
		return question_date;
	}
	public void setQuestion_date(List<ODQList> question_date) {
		this.question_date = question_date;
	}
	public String getUpTime() {
		if(upTime == null)
			upTime = "";
		return upTime;
	}
	public void setUpTime(String upTime) {
		this.upTime = upTime;
	}
	
}
