package com.cyrevel.wisdom.bean;

import com.lidroid.xutils.db.annotation.Table;

/**
 * A poem search word, stored by xUtils in the table "PoemSearchRecordBean" with the columns of a
 * resource search word.
 */
@Table(name = "PoemSearchRecordBean")
public class PoemSearchRecordBean extends SearchRecordBean {

    public PoemSearchRecordBean() {
    }

    public PoemSearchRecordBean(String searchWord, String userId) {
        super(searchWord, userId);
    }
}
