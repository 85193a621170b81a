package com.cyrevel.wisdom.bean;

public class StudyRptLineChartBean {
}
