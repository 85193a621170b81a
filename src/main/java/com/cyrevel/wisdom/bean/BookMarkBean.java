/*
 * Maps a bookmark row for the xUtils database. Each @Column names the table column that stores its
 * field, and @Id marks the key column "id".
 */
package com.cyrevel.wisdom.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A bookmark in a book, stored by xUtils in the table "BookMarkBean".
 */
@Table(name = "BookMarkBean")
public class BookMarkBean {

    @Id
    @Column(column = "id")
    private int id;

    /**
     * The book id and the insert time are kept as text, not as numbers.
     */
    @Column(column = "book_id")
    private String bookId = "";

    @Column(column = "book_mark")
    private String bookMark = "";

    @Column(column = "insert_time")
    private String insertTime = "";

    /**
     * xUtils builds beans from rows by reflection, which needs this no-argument constructor.
     */
    public BookMarkBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookMark() {
        return bookMark;
    }

    public void setBookMark(String bookMark) {
        this.bookMark = bookMark;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }
}
