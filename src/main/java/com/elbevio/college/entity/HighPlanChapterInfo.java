/*
 * Holds one chapter in a tree whose children are of the same type, with its question list,
 * question counts and display fields such as the book name and parent label. Here the counts are
 * floored at 0 when set rather than when read: the answered, wrong, scQues and chap_zw_num setters
 * turn negatives into 0, while their getters return the field as is. Only the chapter id (-1 when
 * null) and start date ("" when null) getters replace missing values, and they store the
 * replacement.
 */
package com.elbevio.college.entity;

import java.util.List;

public class HighPlanChapterInfo {

	private Integer chapterId;

	private Integer chapterBookid;

	private String chapterName;

	private Integer chapterType;

	private String chapterStartdate;

	private Integer chapterFlag;

	private String chapterParent;

	private String chapterParentCn;

	/**
	 * An Integer here, unlike the int order in ChapterInfo, so getChapterOrder can return null.
	 */
	private Integer chapterOrder;

	private Integer chapterSort;

	/**
	 * guide_Text and guide_Image are public, so code may assign them directly without going
	 * through their setters.
	 */
	public String guide_Text;

	public String guide_Image;

	private int chap_zw_num;

	private String guide_IsShow;

	// 已答题目数
	private int answerQues;

	// 答错题目数
	private int errorQues;

	// 全部题目数
	private int allQues;

	private int scQues;

	private String bookName;

	// 树形结构中的展示位置
	private String treeLoction;

	// 子章节列表
	private List<HighPlanChapterInfo> chapterLst;
	// 题目列表
	private List<QuestionInfo> questionLst;
	
	/**
	 * Starts at 0; setIsLine accepts any int, so values other than 0 and 1 are stored too.
	 */
	private int isLine=0;   // 是否为线段 0不是 1是
	private int chap_zw;

	public String getBookName() {
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public Integer getChapterSort() {
		return chapterSort;
	}

	public void setChapterSort(Integer chapterSort) {
		this.chapterSort = chapterSort;
	}

	public String getGuide_Text() {
		return guide_Text;
	}

	public void setGuide_Text(String guide_Text) {
		this.guide_Text = guide_Text;
	}

	public String getGuide_Image() {
		return guide_Image;
	}

	public void setGuide_Image(String guide_Image) {
		this.guide_Image = guide_Image;
	}

	public String getGuide_IsShow() {
		return guide_IsShow;
	}

	public void setGuide_IsShow(String guide_IsShow) {
		this.guide_IsShow = guide_IsShow;
	}

	public int getAllQues() {
		return allQues;
	}

	/**
	 * Stored as given, with no floor at 0, so unlike ChapterInfo.getAllQues a negative total comes
	 * back unchanged.
	 */
	public void setAllQues(int allQues) {
		this.allQues = allQues;
	}

	public List<QuestionInfo> getQuestionLst() {
		return questionLst;
	}

	public String getChapterParentCn() {
		return chapterParentCn;
	}

	public void setChapterParentCn(String chapterParentCn) {
		this.chapterParentCn = chapterParentCn;
	}

	public void setQuestionLst(List<QuestionInfo> questionLst) {
		this.questionLst = questionLst;
	}

	public List<HighPlanChapterInfo> getChapterLst() {
		return chapterLst;
	}

	public void setChapterLst(List<HighPlanChapterInfo> chapterLst) {
		this.chapterLst = chapterLst;
	}

	/**
	 * A missing id reads -1 and is written back, matching ChapterInfo.
	 */
	public Integer getChapterId() {
		if (chapterId == null) {
			chapterId = -1;
		}
		return chapterId;
	}

	public void setChapterId(Integer chapterId) {
		this.chapterId = chapterId;
	}

	public Integer getChapterBookid() {
		return chapterBookid;
	}

	public void setChapterBookid(Integer chapterBookid) {
		this.chapterBookid = chapterBookid;
	}

	/**
	 * Returns null when unset; the setter trims, so " Unit 1 " reads back as "Unit 1".
	 */
	public String getChapterName() {
		return chapterName;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName == null ? null : chapterName.trim();
	}

	public Integer getChapterType() {
		return chapterType;
	}

	public void setChapterType(Integer chapterType) {
		this.chapterType = chapterType;
	}

	public String getChapterParent() {
		return chapterParent;
	}

	public void setChapterParent(String chapterParent) {
		this.chapterParent = chapterParent == null ? null : chapterParent
				.trim();
	}

	public String getChapterStartdate() {
		if (chapterStartdate == null) {
			chapterStartdate = "";
		}
		return chapterStartdate;
	}

	public void setChapterStartdate(String chapterStartdate) {
		this.chapterStartdate = chapterStartdate;
	}

	public Integer getChapterFlag() {
		return chapterFlag;
	}

	public void setChapterFlag(Integer chapterFlag) {
		this.chapterFlag = chapterFlag;
	}

	public Integer getChapterOrder() {
		return chapterOrder;
	}

	public void setChapterOrder(Integer chapterOrder) {
		this.chapterOrder = chapterOrder;
	}

	public int getAnswerQues() {
		return answerQues;
	}

	public void setAnswerQues(int answerQues) {

		// Example: setAnswerQues(-2) stores 0 and setAnswerQues(7) stores 7; no cap against
		// allQues is applied, unlike ChapterInfo.getAnswerQues.
		this.answerQues = answerQues < 0 ? 0 : answerQues;

	}

	public int getErrorQues() {
		return errorQues;
	}

	public void setErrorQues(int errorQues) {
		this.errorQues = errorQues < 0 ? 0 : errorQues;
	}

	public String getTreeLoction() {
		return treeLoction;
	}

	public void setTreeLoction(String treeLoction) {
		this.treeLoction = treeLoction;
	}

	public int getChap_zw() {
		return chap_zw;
	}

	public void setChap_zw(int chap_zw) {
		this.chap_zw = chap_zw;
	}

	public int getChap_zw_num() {
		return chap_zw_num;
	}

	public void setChap_zw_num(int chap_zw_num) {
		// Negative counts are stored as 0, so getChap_zw_num never returns a negative value.
		this.chap_zw_num = chap_zw_num < 0 ? 0 : chap_zw_num;
	}

	public int getScQues() {
		return scQues;
	}

	public void setScQues(int scQues) {

		this.scQues = scQues < 0 ? 0 : scQues;
	}

	public int getIsLine() {
		return isLine;
	}

	public void setIsLine(int isLine) {
		this.isLine = isLine;
	}

}
