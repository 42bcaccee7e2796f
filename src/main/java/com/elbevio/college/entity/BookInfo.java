/*
 * Describes one book with its id, name, dates as strings, two prices, image, flags, display
 * labels, an image byte array and its chapter list. Several getters (id, name, start and end date,
 * both prices, description) replace a null field with 0, an empty string or 0.0 and store that
 * value, so the field stays non-null afterwards. The name, image, description and isup setters
 * trim surrounding spaces and keep null as null. Other getters, such as type and grade id, can
 * return null.
 */
package com.elbevio.college.entity;

import java.util.List;

public class BookInfo {
	private Integer bookId;

	private String bookName;

	private Integer bookType;

	private Integer bookGradeid;

	private String bookStartdate;

	private String bookEnddate;

	/**
	 * Read through getBookPrice, a missing price becomes 0.0, so a caller cannot tell an absent
	 * price from a zero one; the same holds for bookNewprice.
	 */
	private Double bookPrice;

	private Double bookNewprice;

	private String bookImage;

	private String bookDescription;

	private String bookIsup;

	private Integer bookSalenum;

	private Integer bookParent;

	private Integer bookFlag;

	private String bookTypeCn;

	private String bookGradeCn;

	
	/**
	 * 用户是否添加过这本教材
	 */
	private int bookIsExsit;
	
	//bitmap
    private byte[] bookDrawableByte;
    
    //教材对应的章节信息列表
    private List<ChapterInfo> chapterLst;

    
	public List<ChapterInfo> getChapterLst() {
		return chapterLst;
	}

	public void setChapterLst(List<ChapterInfo> chapterLst) {
		this.chapterLst = chapterLst;
	}

	/**
	 * An int, so a book never marked reads 0.
	 */
	public int getBookIsExsit() {
		return bookIsExsit;
	}

	public void setBookIsExsit(int bookIsExsit) {
		this.bookIsExsit = bookIsExsit;
	}

	/**
	 * After setBookId(null), the first call stores 0 in the field and returns it, so later reads
	 * and this object's state both show 0.
	 */
	public Integer getBookId() {
		if(bookId == null){
			bookId = 0;
		}
        return bookId;
    }

    public void setBookId(Integer bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
    	if(bookName == null){
    		bookName = "";
    	}
        return bookName;
    }

    public void setBookName(String bookName) {
        // Example: " Algebra " is stored as "Algebra"; null is kept, and getBookName then turns it
        // into "".
        this.bookName = bookName == null ? null : bookName.trim();
    }

    /**
     * There is no null default here, so unboxing the result to int when the type was never set
     * throws NullPointerException; getBookGradeid, getBookSalenum, getBookParent and getBookFlag
     * behave the same.
     */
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
    	if(bookStartdate == null){
    		bookStartdate = "";
    	}
        return bookStartdate;
    }

    public void setBookStartdate(String bookStartdate) {
        this.bookStartdate = bookStartdate;
    }

    public String getBookEnddate() {
    	if(bookEnddate == null){
    		bookEnddate = "";
    	}
        return bookEnddate;
    }

    public void setBookEnddate(String bookEnddate) {
        this.bookEnddate = bookEnddate;
    }

    public Double getBookPrice() {
    	if(bookPrice == null){
    		bookPrice = 0d;
    	}
        return bookPrice;
    }

    public void setBookPrice(Double bookPrice) {
        this.bookPrice = bookPrice;
    }

    public Double getBookNewprice() {
    	if(bookNewprice == null){
    		bookNewprice = 0d;
    	}
        return bookNewprice;
    }

    public void setBookNewprice(Double bookNewprice) {
        this.bookNewprice = bookNewprice;
    }

    public String getBookImage() {
        return bookImage;
    }

    public void setBookImage(String bookImage) {
        this.bookImage = bookImage == null ? null : bookImage.trim();
    }

    public String getBookDescription() {
    	if(bookDescription == null){
    		bookDescription = "";
    	}
        return bookDescription;
    }

    public void setBookDescription(String bookDescription) {
        this.bookDescription = bookDescription == null ? null : bookDescription.trim();
    }

    public String getBookIsup() {
        return bookIsup;
    }

    public void setBookIsup(String bookIsup) {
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

	/**
	 * Returns the stored array itself, so changes the caller makes to its bytes are seen by this
	 * object.
	 */
	public byte[] getBookDrawableByte() {
		return bookDrawableByte;
	}

	public void setBookDrawableByte(byte[] bookDrawableByte) {
		this.bookDrawableByte = bookDrawableByte;
	}
}
