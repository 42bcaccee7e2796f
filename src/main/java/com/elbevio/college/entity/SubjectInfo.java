/*
 * Holds one book record as plain fields with getters and setters, plus a list of
 * HighPlanChapterInfo chapters; no method reads any other field. Most getters return the stored
 * value as is, so an unset Integer, Double or String comes back null. getBookName and
 * getBookUpdTime instead turn null into an empty string and store it. The setters for bookImage,
 * bookDescription and bookIsup trim whitespace and keep null as null, while the other setters
 * store what they are given.
 */
package com.elbevio.college.entity;

import java.util.List;
import java.util.Map;

public class SubjectInfo {
	private Integer bookId;

	private String bookName;

	private Integer bookType;

	/**
	 * Grade entries keyed by an Integer id. The getter and setter pass the same map object
	 * through, so changes a caller makes to it show up here.
	 */
	private Map<Integer,String> bookGrade;

	private Map<Integer,String> bookSubject;
	
	private String bookTypeCn;//类型中文名称

	private String bookGradeCn;//对应年级中文名
	private String bookIsupCn;//上下册中文名
	
	private Integer bookGradeid;

	private String bookStartdate;

	private String bookEnddate;

	/**
	 * Both prices are boxed Double values that start as null, so unboxing an unset price throws
	 * NullPointerException.
	 */
	private Double bookPrice;

	private Double bookNewprice;

	private String bookImage;

	private String bookDescription;
	
	private String bookIsup;

	private Integer bookSalenum;

	private Integer bookParent;

	private Integer bookFlag;
	
	private String bookTime;//修改时间
	private String bookUpdTime;//服务器修改时间
	
	/**
	 * Image bytes are held by reference: the setter stores the caller's array and the getter
	 * returns that same array, so writes on either side change this record.
	 */
	private byte[] bookDrawableByte;
	
	private Integer bookAuthor;
	
	private Integer bookClicks;
	/**
	 * Null until setChapterLst is called. The list is stored by reference, not copied.
	 */
	private List<HighPlanChapterInfo> chapterLst; 
	
	public List<HighPlanChapterInfo> getChapterLst() {
		return chapterLst;
	}

	public void setChapterLst(List<HighPlanChapterInfo> chapterLst) {
		this.chapterLst = chapterLst;
	}

	/**
	 * 0：未下载
	 * 1：下载失败
	 */
	private int bookIsExsit;

	public Integer getBookClicks() {
		return bookClicks;
	}

	public void setBookClicks(Integer bookClicks) {
		this.bookClicks = bookClicks;
	}

	public String getBookUpdTime() {
		// Writes the empty string back into the field, so after the first read the field is no
		// longer null. A later setBookUpdTime(null) makes it null again until the next read.
		if(bookUpdTime==null)bookUpdTime="";
		return bookUpdTime;
	}

	public void setBookUpdTime(String bookUpdTime) {
		this.bookUpdTime = bookUpdTime;
	}

	public String getBookTime() {
		return bookTime;
	}

	public void setBookTime(String bookTime) {
		this.bookTime = bookTime;
	}

	public Integer getBookAuthor() {
		return bookAuthor;
	}

	public void setBookAuthor(Integer bookAuthor) {
		this.bookAuthor = bookAuthor;
	}

	public byte[] getBookDrawableByte() {
		return bookDrawableByte;
	}

	public void setBookDrawableByte(byte[] bookDrawableByte) {
		this.bookDrawableByte = bookDrawableByte;
	}

	public String getBookTypeCn() {
		return bookTypeCn;
	}

	public void setBookTypeCn(String bookTypeCn) {
		this.bookTypeCn = bookTypeCn;
	}

	public String getBookGradeCn() {
		return bookGradeCn;
	}

	public void setBookGradeCn(String bookGradeCn) {
		this.bookGradeCn = bookGradeCn;
	}

	public String getBookIsupCn() {
		return bookIsupCn;
	}

	public void setBookIsupCn(String bookIsupCn) {
		this.bookIsupCn = bookIsupCn;
	}

	public Map<Integer, String> getBookGrade() {
		return bookGrade;
	}

	public void setBookGrade(Map<Integer, String> bookGrade) {
		this.bookGrade = bookGrade;
	}

	public Map<Integer, String> getBookSubject() {
		return bookSubject;
	}

	public void setBookSubject(Map<Integer, String> bookSubject) {
		this.bookSubject = bookSubject;
	}

	public Integer getBookId() {
		return bookId;
	}

	public void setBookId(Integer bookId) {
		this.bookId = bookId;
	}

	public String getBookName() {
		// Uses the same null-to-empty rule as getBookUpdTime: a record with no name returns "" and
		// keeps it.
		if(bookName==null)bookName="";
		return bookName;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public Integer getBookType() {
		return bookType;
	}

	public void setBookType(Integer bookType) {
		this.bookType = bookType;
	}

	public Integer getBookGradeid() {
		return bookGradeid;
	}

	public void setBookGradeid(Integer bookGradeid) {
		this.bookGradeid = bookGradeid;
	}

	public String getBookStartdate() {
		return bookStartdate;
	}

	public void setBookStartdate(String bookStartdate) {
		this.bookStartdate = bookStartdate;
	}

	public String getBookEnddate() {
		return bookEnddate;
	}

	public void setBookEnddate(String bookEnddate) {
		this.bookEnddate = bookEnddate;
	}

	public Double getBookPrice() {
		return bookPrice;
	}

	public void setBookPrice(Double bookPrice) {
		this.bookPrice = bookPrice;
	}

	public Double getBookNewprice() {
		return bookNewprice;
	}

	public void setBookNewprice(Double bookNewprice) {
		this.bookNewprice = bookNewprice;
	}

	public String getBookImage() {
		return bookImage;
	}

	public void setBookImage(String bookImage) {
		// Trims before storing, so " cover.png " becomes "cover.png". A null input skips trim()
		// and is stored as null.
		this.bookImage = bookImage == null ? null : bookImage.trim();
	}

	public String getBookDescription() {
		return bookDescription;
	}

	public void setBookDescription(String bookDescription) {
		this.bookDescription = bookDescription == null ? null : bookDescription
				.trim();
	}

	public String getBookIsup() {
		return bookIsup;
	}

	public void setBookIsup(String bookIsup) {
		// Trimmed like bookImage. Its display text lives separately in bookIsupCn, and nothing in
		// this class keeps the two in step.
		this.bookIsup = bookIsup == null ? null : bookIsup.trim();
	}

	public Integer getBookSalenum() {
		return bookSalenum;
	}

	public void setBookSalenum(Integer bookSalenum) {
		this.bookSalenum = bookSalenum;
	}

	public Integer getBookParent() {
		return bookParent;
	}

	public void setBookParent(Integer bookParent) {
		this.bookParent = bookParent;
	}

	public Integer getBookFlag() {
		return bookFlag;
	}

	public void setBookFlag(Integer bookFlag) {
		this.bookFlag = bookFlag;
	}

	/**
	 * The field is a primitive int, so a new record reads 0, the first state in the field's doc,
	 * until setBookIsExsit is called.
	 */
	public int getBookIsExsit() {
		return bookIsExsit;
	}

	public void setBookIsExsit(int bookIsExsit) {
		this.bookIsExsit = bookIsExsit;
	}



}
