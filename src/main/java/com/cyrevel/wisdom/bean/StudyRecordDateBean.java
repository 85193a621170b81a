package com.cyrevel.wisdom.bean;

/**
 * One period offered by the report date picker. dateType tells which fields count: 1 week (year
 * and week, week counted from 0, with weekDes describing its dates), 2 month, 3 season, 4 year.
 */
public class StudyRecordDateBean {
    private int dateType;
    private int year;
    private int season;
    private int month;
    private int week;
    private String weekDes = "";

    public StudyRecordDateBean() {
    }

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getSeason() {
        return season;
    }

    public void setSeason(int season) {
        this.season = season;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public String getWeekDes() {
        return weekDes;
    }

    public void setWeekDes(String weekDes) {
        this.weekDes = weekDes;
    }
}
