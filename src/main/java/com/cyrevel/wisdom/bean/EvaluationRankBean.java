/*
 * Carries one entry of an evaluation ranking and copies it across Parcel boundaries field by
 * field. The entry covers user, school, class, score, praise count, rank, mark status, creation
 * time, and attachment and logo URLs. Every int starts at -1 and every String at "", so a no-arg
 * instance holds no null strings until a setter or a parcel supplies one. isPlaying is playback
 * state kept in the same object and is parcelled along with the rest.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EvaluationRankBean implements Parcelable {

    private int id = -1;
    private int userId = -1;
    private int catalogId = -1;
    private String userName = "";
    private String attachUrl = "";
    private int score = -1;
    private int praiseNum = -1;
    private int classId = -1;
    private int grade = -1;//年级
    private int schoolId = -1;
    private String schoolName = "";
    private String createTime = "";
    private int markStatus = -1;
    private int ranking = -1;
    private String logoUrl = "";
    /**
     * Nothing in this class derives it from the other fields; only setPlaying and the Parcel
     * constructor change it.
     */
    private boolean isPlaying = false;


    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public EvaluationRankBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: id, userId, catalogId, userName, attachUrl,
     * score, praiseNum, classId, grade, schoolId, schoolName, createTime, markStatus, ranking,
     * logoUrl, then the playing flag. A new field must go at the same position in both methods, or
     * every later read shifts onto the wrong value.
     */
    protected EvaluationRankBean(Parcel in) {
        id = in.readInt();
        userId = in.readInt();
        catalogId = in.readInt();
        userName = in.readString();
        attachUrl = in.readString();
        score = in.readInt();
        praiseNum = in.readInt();
        classId = in.readInt();
        grade = in.readInt();
        schoolId = in.readInt();
        schoolName = in.readString();
        createTime = in.readString();
        markStatus = in.readInt();
        ranking = in.readInt();
        logoUrl = in.readString();
        // The flag travels as a byte: writeToParcel sends 1 for true and 0 for false, and here any
        // non-zero byte reads back as true.
        isPlaying = in.readByte() != 0;
    }

    public static final Creator<EvaluationRankBean> CREATOR = new Creator<EvaluationRankBean>() {
        @Override
        public EvaluationRankBean createFromParcel(Parcel in) {
            return new EvaluationRankBean(in);
        }

        @Override
        public EvaluationRankBean[] newArray(int size) {
            return new EvaluationRankBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public void setCatalogId(int catalogId) {
        this.catalogId = catalogId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getMarkStatus() {
        return markStatus;
    }

    public void setMarkStatus(int markStatus) {
        this.markStatus = markStatus;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor above. A String set to null is
        // written as null and read back as null, rather than restoring the "" default.
        dest.writeInt(id);
        dest.writeInt(userId);
        dest.writeInt(catalogId);
        dest.writeString(userName);
        dest.writeString(attachUrl);
        dest.writeInt(score);
        dest.writeInt(praiseNum);
        dest.writeInt(classId);
        dest.writeInt(grade);
        dest.writeInt(schoolId);
        dest.writeString(schoolName);
        dest.writeString(createTime);
        dest.writeInt(markStatus);
        dest.writeInt(ranking);
        dest.writeString(logoUrl);
        // Written last because the constructor reads it last.
        dest.writeByte((byte) (isPlaying ? 1 : 0));
    }
}
