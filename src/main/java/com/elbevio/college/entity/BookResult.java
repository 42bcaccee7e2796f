/*
 * Gathers the data of one response about books: the current book list and its update time, subject
 * and chapter lists, a network version code, an update address and messages, exam date and
 * countdown texts, and the same six ad fields that AdDetailEntity holds. The list and object
 * fields are stored by reference. Only the update time and the four zhongkao text getters turn
 * null into "" and store it; every other getter, including the ad image and jump addresses, can
 * return null.
 */
package com.elbevio.college.entity;

import java.util.List;

public class BookResult extends BaseResult {
	//当前的教材列表
	private List<BookInfo> bookList;
	
	//教材列表数据的最近更新日期
	private String bookListUpdateTime;

	private SubjectInfo fistSubject;
	
	private BookInfo fistBook;
	
	private List<SubjectInfo> subjectInfoLst;
	
	//章节信息
	private List<HighPlanChapterInfo> highPlanChapterInfoLst;
	
	//当前网络版本
	private int NetVersionCode;
	
	private String od_info;
	
    private String url;
    
    //中考考试时间
    private String zhongkao_Date;
    
    //中考考试倒计时文字提示
    private String zhongkao_CountTime;
    
    private String zhongkao_info_1;
    private String zhongkao_info_2;
    
    private List<String> updateMsg;
    
    /**
     * A single chapter, separate from the highPlanChapterInfoLst list; nothing here keeps the two
     * in step.
     */
    private HighPlanChapterInfo hpChapter;
    
	// Banner图片地址
    private String bannerImageUrl;

    // 弹出通知图片地址
    private String dialogImageUrl;
    
	/**
	 * Both version numbers are ints and read 0 when never set.
	 */
	private int adBannerVersionNum;  
	
	private int adDialogVersionNum;  
	
	private String adBannerJumpToUrl;  
	
	private String adDialogJumpToUrl;  
    
	
	public HighPlanChapterInfo getHpChapter() {
		return hpChapter;
	}

	public void setHpChapter(HighPlanChapterInfo hpChapter) {
		this.hpChapter = hpChapter;
	}

	public String getOd_info() {
		return od_info;
	}

	public void setOd_info(String od_info) {
		this.od_info = od_info;
	}

	public int getAdBannerVersionNum() {
		return adBannerVersionNum;
	}

	public void setAdBannerVersionNum(int adBannerVersionNum) {
		this.adBannerVersionNum = adBannerVersionNum;
	}

	public int getAdDialogVersionNum() {
		return adDialogVersionNum;
	}

	public void setAdDialogVersionNum(int adDialogVersionNum) {
		this.adDialogVersionNum = adDialogVersionNum;
	}

	public String getAdBannerJumpToUrl() {
		return adBannerJumpToUrl;
	}

	public void setAdBannerJumpToUrl(String adBannerJumpToUrl) {
		this.adBannerJumpToUrl = adBannerJumpToUrl;
	}

	public String getAdDialogJumpToUrl() {
		return adDialogJumpToUrl;
	}

	public void setAdDialogJumpToUrl(String adDialogJumpToUrl) {
		this.adDialogJumpToUrl = adDialogJumpToUrl;
	}

	/**
	 * Example: with no update time set, the first call stores "" and returns it, so comparing it
	 * against another time string never meets null.
	 */
	public String getBookListUpdateTime() {
		if(bookListUpdateTime == null){
			bookListUpdateTime = "";
		}
		return bookListUpdateTime;
	}

	public void setBookListUpdateTime(String bookListUpdateTime) {
		this.bookListUpdateTime = bookListUpdateTime;
	}

	public List<BookInfo> getBookList() {
		return bookList;
	}

	/**
	 * Stores the given list itself, so later additions to that list show up through getBookList.
	 */
	public void setBookList(List<BookInfo> bookList) {
		this.bookList = bookList;
	}

	/**
	 * Returns 0 if setNetVersionCode was never called, since the field is an int.
	 */
	public int getNetVersionCode() {
		return NetVersionCode;
	}

	/**
	 * The field name starts with a capital N while the parameter does not, so the plain assignment
	 * reaches the field without this.
	 */
	public void setNetVersionCode(int netVersionCode) {
		NetVersionCode = netVersionCode;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getZhongkao_Date() {
		if(zhongkao_Date == null){
			zhongkao_Date = "";
		}
		return zhongkao_Date;
	}

	public void setZhongkao_Date(String zhongkao_Date) {
		this.zhongkao_Date = zhongkao_Date;
	}

	/**
	 * The countdown text is returned as stored; this class does not compute it from zhongkao_Date.
	 */
	public String getZhongkao_CountTime() {
		if(zhongkao_CountTime == null){
			zhongkao_CountTime = "";
		}
		return zhongkao_CountTime;
	}

	public void setZhongkao_CountTime(String zhongkao_CountTime) {
		this.zhongkao_CountTime = zhongkao_CountTime;
	}

	public List<String> getUpdateMsg() {
		return updateMsg;
	}

	public void setUpdateMsg(List<String> updateMsg) {
		this.updateMsg = updateMsg;
	}

	public List<SubjectInfo> getSubjectInfoLst() {
		return subjectInfoLst;
	}

	public void setSubjectInfoLst(List<SubjectInfo> subjectInfoLst) {
		this.subjectInfoLst = subjectInfoLst;
	}

	public List<HighPlanChapterInfo> getHighPlanChapterInfoLst() {
		return highPlanChapterInfoLst;
	}

	public void setHighPlanChapterInfoLst(
			List<HighPlanChapterInfo> highPlanChapterInfoLst) {
		this.highPlanChapterInfoLst = highPlanChapterInfoLst;
	}

	public SubjectInfo getFistSubject() {
		return fistSubject;
	}

	public void setFistSubject(SubjectInfo fistSubject) {
		this.fistSubject = fistSubject;
	}

	public BookInfo getFistBook() {
		return fistBook;
	}

	public void setFistBook(BookInfo fistBook) {
		this.fistBook = fistBook;
	}

	public String getZhongkao_info_1() {
		if(zhongkao_info_1 == null){
			zhongkao_info_1 = "";
		}
		return zhongkao_info_1;
	}

	public void setZhongkao_info_1(String zhongkao_info_1) {
		this.zhongkao_info_1 = zhongkao_info_1;
	}

	public String getZhongkao_info_2() {
		if(zhongkao_info_2 == null){
			zhongkao_info_2 = "";
		}
		return zhongkao_info_2;
	}

	public void setZhongkao_info_2(String zhongkao_info_2) {
		this.zhongkao_info_2 = zhongkao_info_2;
	}

	/**
	 * Unlike the zhongkao text getters, the two image address getters give back null when unset,
	 * so callers must check before use.
	 */
	public String getBannerImageUrl() {
		return bannerImageUrl;
	}

	public void setBannerImageUrl(String bannerImageUrl) {
		this.bannerImageUrl = bannerImageUrl;
	}

	public String getDialogImageUrl() {
		return dialogImageUrl;
	}

	public void setDialogImageUrl(String dialogImageUrl) {
		this.dialogImageUrl = dialogImageUrl;
	}
}
