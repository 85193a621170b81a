/*
 * Holds the signed-in user's profile: identity, role, account source, bound mobile, school and
 * class, grade, VIP state, teacher check status, the classes the user belongs to and the request
 * token. Fields start as "" or 0, with checkStatus at -1, so a fresh object reads as signed out,
 * with no role and no teacher identification. isLogin derives the signed-in state from userId
 * alone, so clearing other fields without resetting userId still counts as signed in. token has a
 * getter but no setter, so nothing in this class changes it.
 */
package com.cyrevel.wisdom.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user as the login answer describes it. A user with no id is not signed in.
 */
public class UserModule {

    /**
     * Stays 0 until set; isLogin needs a value above 0, so 0 and any negative id both mean not
     * signed in.
     */
    private int userId;
    private String userCode = "";
    private String userName = "";
    /** "student", "teacher", or "" / "unKnow" before a role is chosen. */
    private String userType = "";
    /** "qq", "weixin", or "" for an account of the app. */
    private String userSource = "";
    /**
     * mobileStatus, not this string, says whether the number is bound; the two are set separately.
     */
    private String mobile = "";
    /** 1 when the mobile number is bound. */
    private int mobileStatus;
    private String logoUrl = "";
    private int schoolId;
    private String schoolName = "";
    private int classId;
    private String className = "";
    private int grade;
    private int isVip;
    /** End of the VIP membership. */
    private String endTime = "";
    /** Teacher identification: -1 none, 0 checking, 1 passed, 2 refused. */
    private int checkStatus = -1;
    private int isClassManage;
    /**
     * Starts as an empty list, but setClassInfoList stores the reference it is given, including
     * null, without copying it.
     */
    private List<ClassInfoBean> classInfoList = new ArrayList<>();
    /** Sent back with every request; kept when the user is saved again. */
    private String token = "";

    public UserModule() {
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserSource() {
        return userSource;
    }

    public void setUserSource(String userSource) {
        this.userSource = userSource;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getMobileStatus() {
        return mobileStatus;
    }

    public void setMobileStatus(int mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getCheckStatus() {
        return checkStatus;
    }

    /**
     * Only -1, 0, 1 and 2 have a meaning noted on the field; the setter stores any int unchanged.
     */
    public void setCheckStatus(int checkStatus) {
        this.checkStatus = checkStatus;
    }

    public int getIsClassManage() {
        return isClassManage;
    }

    public void setIsClassManage(int isClassManage) {
        this.isClassManage = isClassManage;
    }

    public List<ClassInfoBean> getClassInfoList() {
        return classInfoList;
    }

    public void setClassInfoList(List<ClassInfoBean> classInfoList) {
        this.classInfoList = classInfoList;
    }

    /**
     * Signed in means userId > 0, e.g. 0 right after construction gives false and 1024 gives true;
     * no other field is consulted.
     */
    public boolean isLogin() {
        return userId > 0;
    }

    public String getToken() {
        return token;
    }
}
