/*
 * Represents one chapter as a tree node: chapterLst holds child chapters of the same type and
 * questionLst its questions, along with answered, wrong and total question counts. Getters
 * normalize on read and write the result back: a null id becomes -1, null texts become "", a null
 * flag becomes 0, and negative counts become 0. getAnswerQues also caps the answered count at the
 * stored total, so calling getAllQues first makes that cap non-negative.
 */
package com.elbevio.college.entity;

import java.util.List;

public class ChapterInfo {
	private Integer chapterId;

	private Integer chapterBookid;

	private String chapterName;

	private Integer chapterType;

	private String chapterStartdate;

	private Integer chapterFlag;

	private String chapterParent;

	/**
	 * An int, so a chapter never given an order reads 0.
	 */
	private int chapterOrder;

	// 已答题目数
	private int answerQues;
	
	// 答错题目数
	private int errorQues;

	// 全部题目数
	private int allQues;
	
	//引导文字
	private String guide_Text;
	
	//引导图片路径
	private String guide_Image;
	
	//是否显示引导
	private String guide_IsShow;

	// 树形结构中的展示位置
	private String treeLoction;
	
	// 子章节列表
	private List<ChapterInfo> chapterLst;
	// 题目列表
	private List<QuestionInfo> questionLst;
	
	
	private int chap_zw;

	private int chap_zw_num;
	
	
	public String getTreeLoction() {
		if(treeLoction == null){
			treeLoction = "";
		}
		return treeLoction;
	}

	public void setTreeLoction(String treeLoction) {
		this.treeLoction = treeLoction;
	}

	/**
	 * Here -1 rather than 0 marks a missing id, unlike BookInfo.getBookId, which defaults to 0.
	 */
	public Integer getChapterId() {
		if(chapterId == null){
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

	public String getChapterName() {
		if(chapterName == null){
			chapterName = "";
		}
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

	public String getChapterStartdate() {
		if(chapterStartdate == null){
			chapterStartdate = "";
		}
		return chapterStartdate;
	}

	public void setChapterStartdate(String chapterStartdate) {
		this.chapterStartdate = chapterStartdate;
	}

	public Integer getChapterFlag() {
		if(chapterFlag == null){
			chapterFlag = 0;
		}
		return chapterFlag;
	}

	public void setChapterFlag(Integer chapterFlag) {
		this.chapterFlag = chapterFlag;
	}

	public List<ChapterInfo> getChapterLst() {
		return chapterLst;
	}

	/**
	 * Stores the list itself, so children added to it afterwards appear under this node.
	 */
	public void setChapterLst(List<ChapterInfo> chapterLst) {
		this.chapterLst = chapterLst;
	}

	public List<QuestionInfo> getQuestionLst() {
		return questionLst;
	}

	public void setQuestionLst(List<QuestionInfo> questionLst) {
		this.questionLst = questionLst;
	}

	/**
	 * Example: after setAllQues(-3), this returns 0 and the field now holds 0.
	 */
	public int getAllQues() {
		if(allQues < 0){
			allQues = 0;
		}
		return allQues;
	}

	public void setAllQues(int allQues) {
		this.allQues = allQues;
	}

	/**
	 * Compares against the raw allQues field, not getAllQues. Example: answerQues 12 and allQues
	 * 10 gives 10, which is stored, so the raw value 12 is lost.
	 */
	public int getAnswerQues() {
		if(answerQues < 0)
		{
			answerQues = 0;
		}
		
		if(answerQues > allQues)
		{
			answerQues = allQues;
		}
		
		return answerQues;
	}

	public void setAnswerQues(int answerQues) {
		this.answerQues = answerQues;
	}

	/**
	 * Only raised to 0; unlike the answered count it is not capped by the total, so it can exceed
	 * allQues.
	 */
	public int getErrorQues() {
		if(errorQues < 0){
			errorQues = 0;
		}
		return errorQues;
	}

	public void setErrorQues(int errorQues) {
		this.errorQues = errorQues;
	}

	public String getChapterParent() {
		return chapterParent;
	}

	public void setChapterParent(String chapterParent) {
		// Trims spaces around the parent value; null stays null, and unlike the name,
		// getChapterParent does not default it.
		this.chapterParent = chapterParent == null ? null : chapterParent
				.trim();
	}

	public int getChapterOrder() {
		return chapterOrder;
	}

	public void setChapterOrder(int chapterOrder) {
		this.chapterOrder = chapterOrder;
	}

	public String getGuide_Text() {
		if(guide_Text == null){
			guide_Text = "";
		}
		return guide_Text;
	}

	public void setGuide_Text(String guide_Text) {
		this.guide_Text = guide_Text;
	}

	public String getGuide_Image() {
		if(guide_Image == null){
			guide_Image = "";
		}
		return guide_Image;
	}

	public void setGuide_Image(String guide_Image) {
		this.guide_Image = guide_Image;
	}

	public String getGuide_IsShow() {
		if(guide_IsShow == null){
			guide_IsShow = "";
		}
		return guide_IsShow;
	}

	public void setGuide_IsShow(String guide_IsShow) {
		this.guide_IsShow = guide_IsShow;
	}

	/**
	 * Read and written as is, with no range check.
	 */
	public int getChap_zw() {
		return chap_zw;
	}

	public void setChap_zw(int chap_zw) {
		this.chap_zw = chap_zw;
	}
}
