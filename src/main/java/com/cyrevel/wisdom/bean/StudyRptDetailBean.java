/*
 * Groups a totals bean, a times bean, a list of line-chart entries and a JSON string of counts,
 * and turns that string into three name-and-number lists for a pie chart. initStudyRptPieChartBean
 * parses ratioStat. The nested kbDetail and kwDetail objects go through two helpers into kbList
 * and kwList, and every other key becomes an entry in totalList, all stored on the shared
 * pieChartBean. pieChartBean is not parcelled; the Parcel constructor rebuilds it from ratioStat.
 * A bean made with the no-argument constructor needs setRatioStat followed by
 * initStudyRptPieChartBean before its pie lists are filled.
 */
package com.cyrevel.wisdom.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StudyRptDetailBean implements Parcelable {

    private StudyRptBean totalStat;
    private StudyRptTimesChartBean timeStat;
    private List<StudyRptLineChartBean> countStat = new ArrayList<>();
    private String ratioStat = "";
    /**
     * Derived only from ratioStat, with each list replaced whenever its parse succeeds. It starts
     * with empty lists.
     */
    private StudyRptPieChartBean pieChartBean = new StudyRptPieChartBean();


    public StudyRptPieChartBean getPieChartBean() {
        return pieChartBean;
    }

    public String getRatioStat() {
        return ratioStat;
    }

    public void setRatioStat(String ratioStat) {
        this.ratioStat = ratioStat;
    }

    /**
     * An empty or null ratioStat returns at once and keeps the current lists. For
     * {"a":3,"kbDetail":{"x":1},"b":2}, totalList ends up holding a=3 and b=2, kbList holds x=1,
     * and kwList is unchanged.
     */
    public void initStudyRptPieChartBean() {
        if (TextUtils.isEmpty(ratioStat))
            return;
        List<PieChartBean> totalList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(ratioStat);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                if (key.equals("kbDetail") || key.equals("kwDetail")) {
                    if (key.equals("kbDetail")){
                        // getString returns the nested object as JSON text, which the helper
                        // parses again. A failure inside a helper is caught there and does not
                        // stop this loop.
                        initPieChartKbList(jsonObject.getString(key));
                    }else if (key.equals("kwDetail")){
                        initPieChartKwList(jsonObject.getString(key));
                    }
                    continue;
                }
                PieChartBean temp = new PieChartBean();
                temp.setTypeName(key);
                // getInt throws when a top-level value is not a number or numeric string. That
                // jumps to the catch before setTotalList, so totalList keeps its old contents even
                // though the nested lists may already be updated.
                temp.setTypeNumber(jsonObject.getInt(key));
                totalList.add(temp);
            }
            pieChartBean.setTotalList(totalList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns each key of the nested object into one entry. A non-numeric value ends this helper and
     * leaves kbList as it was.
     */
    private void initPieChartKbList(String jsonString) {
        if (TextUtils.isEmpty(jsonString))
            return;
        List<PieChartBean> kbList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                PieChartBean temp = new PieChartBean();
                temp.setTypeName(key);
                temp.setTypeNumber(jsonObject.getInt(key));
                kbList.add(temp);
            }
            pieChartBean.setKbList(kbList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like the kb helper but reads the kwDetail object into kwList.
     */
    private void initPieChartKwList(String jsonString) {
        if (TextUtils.isEmpty(jsonString))
            return;
        List<PieChartBean> kwList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                PieChartBean temp = new PieChartBean();
                temp.setTypeName(key);
                temp.setTypeNumber(jsonObject.getInt(key));
                kwList.add(temp);
            }
            pieChartBean.setKwList(kwList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public StudyRptBean getTotalStat() {
        return totalStat;
    }

    public void setTotalStat(StudyRptBean totalStat) {
        this.totalStat = totalStat;
    }

    public StudyRptTimesChartBean getTimeStat() {
        return timeStat;
    }

    public void setTimeStat(StudyRptTimesChartBean timeStat) {
        this.timeStat = timeStat;
    }

    public List<StudyRptLineChartBean> getCountStat() {
        return countStat;
    }

    public void setCountStat(List<StudyRptLineChartBean> countStat) {
        this.countStat = countStat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes totalStat, timeStat, countStat and ratioStat in this order; the Parcel constructor
     * reads them by position and rebuilds pieChartBean from ratioStat.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.totalStat, flags);
        dest.writeParcelable(this.timeStat, flags);
        dest.writeTypedList(this.countStat);
        dest.writeString(this.ratioStat);
    }

    public StudyRptDetailBean() {
    }

    protected StudyRptDetailBean(Parcel in) {
        this.totalStat = in.readParcelable(StudyRptBean.class.getClassLoader());
        this.timeStat = in.readParcelable(StudyRptTimesChartBean.class.getClassLoader());
        this.countStat = in.createTypedArrayList(StudyRptLineChartBean.CREATOR);
        this.ratioStat = in.readString();
        // Needed because pieChartBean is derived from ratioStat rather than read from the Parcel,
        // so this call must come after ratioStat is read.
        initStudyRptPieChartBean();
    }

    public static final Parcelable.Creator<StudyRptDetailBean> CREATOR = new Parcelable.Creator<StudyRptDetailBean>() {
        @Override
        public StudyRptDetailBean createFromParcel(Parcel source) {
            return new StudyRptDetailBean(source);
        }

        @Override
        public StudyRptDetailBean[] newArray(int size) {
            return new StudyRptDetailBean[size];
        }
    };
}
