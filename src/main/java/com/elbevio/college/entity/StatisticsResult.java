/*
 * Extends BaseResult with one user's click and error tallies: StatisticsQuestion objects keyed by
 * question id string, question and book click counts, and error-marked question ids. Every map
 * starts null and is created on the first add or lookup that needs it, so getters for untouched
 * maps return null. The userName and SRTime getters turn null into an empty string and store it.
 */
package com.elbevio.college.entity;

import java.util.HashMap;
import java.util.Map;

public class StatisticsResult extends BaseResult{
    
	private String userName;//用于保证记录的是当前登录用户的统计
	
	private String SRTime;

	private Map<String,StatisticsQuestion> SQuestions;
	private Map<String,Integer> questionClicks;
	private Map<String,Integer> questionError;//错题集合
	private Map<String,Integer> bookClicks;
	
	

	
	/**
	 * @return the bookClicks
	 */
	public Map<String, Integer> getBookClicks() {
		return bookClicks;
	}
	
	/**
	 * Keeps only the first type given for a question id. Later calls for the same id leave the
	 * stored value, so repeated errors mark the question once.
	 */
	public void QuestionErrorAdd(String QID,int type){
		if(questionError==null)
			questionError = new HashMap<String, Integer>();

		if(questionError.get(QID)==null)//说明没有这个键
			questionError.put(QID, type);//错几次 标一次
	}
	
	/**
	 * @param bookClicks the bookClicks to set
	 */
	public void setBookClicks(Map<String, Integer> bookClicks) {
		this.bookClicks = bookClicks;
	}
	/**
	 * 书的点击次数加一
	 */
	public void bookClicksAdd(String BID) {
		if(bookClicks==null)
			bookClicks = new HashMap<String, Integer>();
		
		// An unseen book id starts at 1; a seen one goes up by one, e.g. 3 becomes 4.
		if(bookClicks.get(BID)==null)//说明没有这个键
			bookClicks.put(BID, 1);
		else{
			int num = bookClicks.get(BID);
			bookClicks.put(BID, ++num);
		}
	}
	
	/**
	 * Counts question clicks the same way as bookClicksAdd, keyed by the id string as given.
	 */
	public void QuestionClicksAdd(String QID){
		if(questionClicks==null)
			questionClicks = new HashMap<String, Integer>();

		if(questionClicks.get(QID)==null)//说明没有这个键
			questionClicks.put(QID, 1);
		else{
			int num = questionClicks.get(QID);
			questionClicks.put(QID, ++num);
		}
	}
	
	public Map<String,Integer> getQuestionClicks() {
		return questionClicks;
	}
	public void setQuestionClicks(Map<String,Integer> questionClicks) {
		this.questionClicks = questionClicks;
	}

	public Map<String, Integer> getQuestionError() {
		return questionError;
	}
	public void setQuestionError(Map<String, Integer> questionError) {
		this.questionError = questionError;
	}
	
		

	public String getSRTime() {
		if(SRTime == null)
			SRTime = "";
		return SRTime;
	}
	public void setSRTime(String sRTime) {
		SRTime = sRTime;
	}
	public String getUserName() {
		if(userName == null)
			userName = "";
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Get-or-create: the int id becomes its decimal string as the key, e.g. 42 becomes "42". A new
	 * entry takes the given type, while an existing entry keeps its first type even when another
	 * is passed. The returned object is the one held in the map, so changes to it go straight into
	 * these statistics.
	 */
	public StatisticsQuestion getSQuestion(int QID,int type) {
		if(SQuestions==null)
			SQuestions = new HashMap<String, StatisticsQuestion>();


		if(SQuestions.get(QID+"")==null)//说明没有这个键
			SQuestions.put(QID+"", new StatisticsQuestion(QID, type));

		return SQuestions.get(QID+"");
	}
	public Map<String,StatisticsQuestion> getSQuestions() {
		return SQuestions;
	}
	public void setSQuestions(Map<String,StatisticsQuestion> sQuestions) {
		SQuestions = sQuestions;
	}
	
}
