/*
 * Accumulates usage figures for one question id and type. These are the show, true-show, answer,
 * right, error, sc and zw counters, a per-option tally and a running average time. The Add methods
 * raise a counter by one and the setters overwrite it. UpdateUseTime reads trueShowNum as the
 * number of earlier samples, so its call order relative to AddTrueShowNum decides the average.
 */
package com.elbevio.college.entity;

import java.util.HashMap;
import java.util.Map;

public class StatisticsQuestion {

	private int QID;

	private int QType;


	private int showNum;//显示 n次
	private int errorNum;//错误 n次
	private int rightNum;//正确 n次
	private int answerNum;//答题 n次
	private Map<String, Integer> optionsNum;
	private int scNum;//收藏 n次
	private int zwNum;//归纳 n次
	private long useTime;//平均用时
	
	public boolean isTrueAns;//回显时显示
	
	private int trueShowNum;//真实展示的次数


	/**
	 * Every counter and useTime start at 0, and optionsNum starts null.
	 */
	public StatisticsQuestion(int qID,int qType) {
		QID = qID;
		QType = qType;
	}
	

	public int getQID() {
		return QID;
	}


	public void setQID(int qID) {
		QID = qID;
	}


	public int getQType() {
		return QType;
	}


	public void setQType(int qType) {
		QType = qType;
	}


	public void AddShowNum(){
		showNum++;
	}
	public int getShowNum() {
		return showNum;
	}

	public void setShowNum(int showNum) {
		this.showNum = showNum;
	}

	public void AddTrueShowNum(){
		trueShowNum++;
	}
	public int getTrueShowNum() {
		return trueShowNum;
	}

	public void setTrueShowNum(int trueShowNum) {
		this.trueShowNum = trueShowNum;
	}

	public void AddAnswerNum(){
		answerNum++;
	}
	public int getAnswerNum() {
		return answerNum;
	}

	public void setAnswerNum(int answerNum) {
		this.answerNum = answerNum;
	}

	public void AddRightNum(){
		rightNum++;
	}
	public int getRightNum() {
		return rightNum;
	}
	public void setRightNum(int rightNum) {
		this.rightNum = rightNum;
	}

	public void AddErrorNum(){
		errorNum++;
	}
	public int getErrorNum() {
		return errorNum;
	}
	public void setErrorNum(int errorNum) {
		this.errorNum = errorNum;
	}
	
	/**
	 * Folds one sample into the mean and treats trueShowNum as the count of earlier samples, so it
	 * must run before AddTrueShowNum for the same show. E.g. a mean of 10 over 2 shows plus a time
	 * of 16 gives (20+16)/3 = 12. Long division drops any fraction, so 10 over 1 show plus 15
	 * gives 12, not 12.5. Negative times are ignored.
	 */
	public void UpdateUseTime(long time){
		if(time >= 0)//防止异常用时出现
			useTime=(useTime*trueShowNum+time)/(trueShowNum+1);
		
	}
	public long getUseTime() {
		return useTime;
	}
	public void setUseTime(long useTime) {
		this.useTime = useTime;
	}

	/**
	 * Creates the tally map on first use, so getOptionsNum returns null until this or
	 * setOptionsNum runs. Each call adds one to that option's count, and an unseen option starts
	 * at 1.
	 */
	public void AddOptionsNum(String option){
		if(optionsNum==null)
			optionsNum = new HashMap<String, Integer>();
		
		if(optionsNum.get(option)==null)//说明没有这个键
			optionsNum.put(option, 1);
		else{
			int num = optionsNum.get(option);
			optionsNum.put(option, ++num);
		}
		
	}
	public Map<String,Integer> getOptionsNum() {
		return optionsNum;
	}
	public void setOptionsNum(Map<String,Integer> optionsNum) {
		this.optionsNum = optionsNum;
	}

	public void AddZwNum(){
		zwNum++;
	}
	public int getZwNum() {
		return zwNum;
	}
	public void setZwNum(int zwNum) {
		this.zwNum = zwNum;
	}
	
	public void AddScNum(){
		scNum++;
	}
	public int getScNum() {
		return scNum;
	}
	public void setScNum(int scNum) {
		this.scNum = scNum;
	}
}
