package com.cyrevel.wisdom.bean;

import java.util.HashMap;

/**
 * A user's timetable: the filled cells keyed by cell tag, day then "0" then lesson number (e.g.
 * "103" is day 1, lesson 3). Starts with an empty map.
 */
public class ScheduleBean {
    private HashMap<String, ScheduleCourseBean> courseHashMap = new HashMap<>();

    public HashMap<String, ScheduleCourseBean> getCourseHashMap() {
        return courseHashMap;
    }

    public void setCourseHashMap(HashMap<String, ScheduleCourseBean> courseHashMap) {
        this.courseHashMap = courseHashMap;
    }
}
