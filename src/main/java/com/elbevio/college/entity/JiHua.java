/*
 * Holds a study plan: a total count ZT_Num, a length in days Day_Num and a start date JH_DATE kept
 * as a "yyyy:MM:dd" string. getDay_Num_Surplus finds the days left by taking the days elapsed
 * since JH_DATE, from getStringToday and getTwoDay, away from Day_Num. getHint then compares a
 * caller's count with the share of ZT_Num those remaining days stand for. getInfo and setInfo pack
 * the three stored values into one dash-joined string and back.
 */
package com.elbevio.college.entity;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JiHua {
	private String JH_DATE;
	private int ZT_Num = 0;
	private int Day_Num = 0;
	private int Day_Num_Surplus = 0;
	
	
	public JiHua() {
	}

	public int getZT_Num() {
		return ZT_Num;
	}
	public void setZT_Num(int zT_Num) {
		ZT_Num = zT_Num;
	}
	public int getDay_Num() {
		return Day_Num;
	}
	public void setDay_Num(int day_Num) {
		Day_Num = day_Num;
	}
	/**
	 * Recomputes the field on every call, so a value stored by setDay_Num_Surplus or PassDay is
	 * replaced. With Day_Num 30 and today five days after JH_DATE the result is 25. A null JH_DATE
	 * or an unparsable difference leaves Day_Num as the result.
	 */
	public int getDay_Num_Surplus() {
		String Now_Date = getStringToday();
		String day = "";
		
		if(!TextUtils.isEmpty(JH_DATE)&&!TextUtils.isEmpty(Now_Date))
			day = getTwoDay(Now_Date,JH_DATE);
		
		if(TextUtils.isEmpty(day))
			Day_Num_Surplus = Day_Num;
		else{
			try {
				Day_Num_Surplus = Day_Num - Integer.parseInt(day);
			} catch (Exception e) {
				Day_Num_Surplus = Day_Num;
			}
		}
		
		return Day_Num_Surplus;
	}
	public void setDay_Num_Surplus(int day_Num_Surplus) {
		Day_Num_Surplus = day_Num_Surplus;
	}
	
	/**
	 * Lowers the stored remainder by one and floors it at zero, so it never goes negative.
	 */
	public void PassDay(Context cx){
		Day_Num_Surplus--;
		if(Day_Num_Surplus <= 0){
			Day_Num_Surplus = 0;
		}
	}
	
	public String getInfo(){
		return ZT_Num+"-"+Day_Num+"-"+JH_DATE;
	}
	
	/**
	 * Expects at least three dash-separated parts, the first two numeric. The colon date format
	 * keeps JH_DATE itself free of dashes, so getInfo output splits back into exactly three parts.
	 */
	public void setInfo(String info){
		String[] strs = info.split("-");
		if(strs!=null&&strs.length>0){
			ZT_Num = Integer.parseInt(strs[0]);
			Day_Num = Integer.parseInt(strs[1]);
			JH_DATE = strs[2];
		}
	}
	
	public String getHint(int zt_num_s){
		// Expected share, e.g. ZT_Num 100, Day_Num 10, 4 days left gives 100*4/10 = 40. A zt_num_s
		// above 42 gets the first message, below 38 the second, anything from 38 to 42 the third.
		// Day_Num must be non-zero for the division.
		int zt_bz = ZT_Num*getDay_Num_Surplus()/Day_Num;
		if(zt_bz + 2 < zt_num_s)
			return "您的进度已经大大落后于原计划了，请坚持！加油！";
		else if(zt_bz - 2 > zt_num_s){
			return "您的进度已经远远超过原计划了，太赞了！加油！";
		}else{
			return "您正在紧锣密鼓的按原计划进行学习！好棒！加油！";
		}
	}
	
	/**
	 * @return the jH_DATE
	 */
	public String getJH_DATE() {
		return JH_DATE;
	}
	/**
	 * 将计划日期设为今天
	 */
	public void setJH_DATE() {
		JH_DATE = getStringToday();
	}
	
	/**
	 * 取得两日期之间的前后两相差的天数
	 * 
	 * @param sj1
	 *            String 日期格式为2003:12:10
	 * @param sj2
	 *            String 日期格式为2003:11:10
	 * @return String 返回两日期之间的前后两相差的天数
	 */
	public static String getTwoDay(String sj1, String sj2) {
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy:MM:dd");
		Date date = null;
		Date mydate = null;
		long day = 0;
		String s = "";
		try {
			// sj1 later than sj2 gives a positive count, e.g. sj1 three days after sj2 gives "3".
			date = myFormatter.parse(sj1);
			mydate = myFormatter.parse(sj2);
			// Whole days of sj1 minus sj2, rounded, so a daylight-saving hour between them loses no
			// day. A parse failure leaves s empty.
			day = Math.round((date.getTime() - mydate.getTime()) / (24 * 60 * 60 * 1000.0));
			s = day+"";
		} catch (Exception e) {

		}
		return s;
	}
	/**
	 * 
	 * 取得当前日期
	 * 
	 * @return String 返回日期格式为: 2003:12:10
	 */
	public static String getStringToday() {
		Date currentTime = new Date();
		// Same pattern as getTwoDay, so this result can be passed straight to it.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd");
		return formatter.format(currentTime);
	}
}
