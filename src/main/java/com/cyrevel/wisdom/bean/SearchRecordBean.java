/*
 * Maps one search record to a database row through xUtils annotations, each field bound to a named
 * column.
 */
package com.cyrevel.wisdom.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A resource search word, stored by xUtils in the table "SearchRecordBean".
 */
@Table(name = "SearchRecordBean")
public class SearchRecordBean {

    /**
     * The primary key column "id"; a record built with the two-argument constructor leaves it at
     * 0.
     */
    @Id
    @Column(column = "id")
    private int id;

    @Column(column = "search_word")
    private String searchWord = "";

    /**
     * The user id is a string in this table, while several other beans hold user ids as int.
     */
    @Column(column = "user_id")
    private String userId = "";

    public SearchRecordBean() {
    }

    public SearchRecordBean(String searchWord, String userId) {
        this.searchWord = searchWord;
        this.userId = userId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSearchWord() {
        return searchWord;
    }

    public void setSearchWord(String searchWord) {
        this.searchWord = searchWord;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
