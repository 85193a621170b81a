package com.cyrevel.wisdom.bean;

/**
 * A poet, used to filter the poem list.
 */
public class PoemAuthorBean {

    private String author = "";

    public PoemAuthorBean() {
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
