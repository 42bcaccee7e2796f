/*
 * Plain mutable record of one book: an int id, type and grade id, start and end dates, a double
 * price and text fields. Each getter returns its field and each setter stores its argument as is,
 * with no trimming or null defaults.
 */
package com.elbevio.college.entity;

import java.util.Date;

/**
 * BookInfo holds similar data, but here dates are java.util.Date objects rather than strings, and
 * sale count and parent are strings rather than Integers, so moving data between the two needs
 * conversion.
 */
public class Book {
    private int book_ID;

    private String book_Name;

    private int book_Type;

    private int book_GradeID;

    /**
     * The setter keeps the Date object it is given, not a copy, so changing that object later also
     * changes this book's start date; the same holds for the end date.
     */
    private Date book_StartDate;

    private Date book_EndDate;

    /**
     * A double, so prices such as 0.1 plus 0.2 do not add to exactly 0.3; this class does no
     * rounding.
     */
    private double book_Price;

    private String book_Image;

    private String book_Description;

    private String book_ISUP;

    private String book_SaleNum;

    private String book_Parent;

    private String book_Flag;

    public int getBook_ID() {
        return book_ID;
    }

    public void setBook_ID(int book_ID) {
        this.book_ID = book_ID;
    }

    public String getBook_Name() {
        return book_Name;
    }

    public void setBook_Name(String book_Name) {
        this.book_Name = book_Name;
    }

    public int getBook_Type() {
        return book_Type;
    }

    public void setBook_Type(int book_Type) {
        this.book_Type = book_Type;
    }

    public int getBook_GradeID() {
        return book_GradeID;
    }

    public void setBook_GradeID(int book_GradeID) {
        this.book_GradeID = book_GradeID;
    }

    public Date getBook_StartDate() {
        return book_StartDate;
    }

    public void setBook_StartDate(Date book_StartDate) {
        this.book_StartDate = book_StartDate;
    }

    public Date getBook_EndDate() {
        return book_EndDate;
    }

    public void setBook_EndDate(Date book_EndDate) {
        this.book_EndDate = book_EndDate;
    }

    public double getBook_Price() {
        return book_Price;
    }

    public void setBook_Price(double book_Price) {
        this.book_Price = book_Price;
    }

    public String getBook_Image() {
        return book_Image;
    }

    public void setBook_Image(String book_Image) {
        this.book_Image = book_Image;
    }

    public String getBook_Description() {
        return book_Description;
    }

    public void setBook_Description(String book_Description) {
        this.book_Description = book_Description;
    }

    public String getBook_ISUP() {
        return book_ISUP;
    }

    public void setBook_ISUP(String book_ISUP) {
        this.book_ISUP = book_ISUP;
    }

    public String getBook_SaleNum() {
        return book_SaleNum;
    }

    public void setBook_SaleNum(String book_SaleNum) {
        this.book_SaleNum = book_SaleNum;
    }

    public String getBook_Parent() {
        return book_Parent;
    }

    public void setBook_Parent(String book_Parent) {
        this.book_Parent = book_Parent;
    }

    public String getBook_Flag() {
        return book_Flag;
    }

    public void setBook_Flag(String book_Flag) {
        this.book_Flag = book_Flag;
    }

}
