/*
 * Groups the self-test, homework and study report objects and carries them across Parcel
 * boundaries as nested Parcelables. Any of the three may be null, and writeParcelable and
 * readParcelable record and restore that null.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AnalysisReportHomeBean implements Parcelable {
    private SelfTestRptBean testData;
    private HomeworkRptBean hmwkData;
    private StudyRptBean studyData;

    public SelfTestRptBean getTestData() {
        return testData;
    }

    public void setTestData(SelfTestRptBean testData) {
        this.testData = testData;
    }

    public HomeworkRptBean getHmwkData() {
        return hmwkData;
    }

    public void setHmwkData(HomeworkRptBean hmwkData) {
        this.hmwkData = hmwkData;
    }

    public StudyRptBean getStudyData() {
        return studyData;
    }

    public void setStudyData(StudyRptBean studyData) {
        this.studyData = studyData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these three back in this same order. Reordering either side
        // would give each field data meant for another type.
        dest.writeParcelable(this.testData, flags);
        dest.writeParcelable(this.hmwkData, flags);
        dest.writeParcelable(this.studyData, flags);
    }

    public AnalysisReportHomeBean() {
    }

    protected AnalysisReportHomeBean(Parcel in) {
        // Each read passes the target class's class loader so that the nested CREATOR can be found
        // during unmarshalling.
        this.testData = in.readParcelable(SelfTestRptBean.class.getClassLoader());
        this.hmwkData = in.readParcelable(HomeworkRptBean.class.getClassLoader());
        this.studyData = in.readParcelable(StudyRptBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<AnalysisReportHomeBean> CREATOR = new Parcelable.Creator<AnalysisReportHomeBean>() {
        @Override
        public AnalysisReportHomeBean createFromParcel(Parcel source) {
            return new AnalysisReportHomeBean(source);
        }

        @Override
        public AnalysisReportHomeBean[] newArray(int size) {
            return new AnalysisReportHomeBean[size];
        }
    };
}
