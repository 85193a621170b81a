package com.cyrevel.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrevel.wisdom.adapter.StudyRecordSelectDatePopuAdapter;
import com.cyrevel.wisdom.bean.StudyRecordDateBean;
import com.cyrevel.wisdom.cloud.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Bottom popup for the study reports' period. It first asks for the kind of period (week, month,
 * season, year), then lists the latest periods of that kind, newest first; the one tapped goes to
 * StudyRecordSelectDateListener and the popup closes.
 */
public class StudyRecordSelectDatePopuWindow implements StudyRecordSelectDatePopuAdapter.StudyRecordPopuListener, View.OnClickListener {

    /**
     * How many periods each kind lists, e.g. the last 12 weeks.
     */
    private static final int WEEK_COUNT = 12;
    private static final int MONTH_COUNT = 12;
    private static final int SEASON_COUNT = 8;
    private static final int YEAR_COUNT = 5;

    private Activity activity;
    private View rootView;
    private PopupWindow popupWindow;
    private TextView popuTitle;
    private StudyRecordSelectDatePopuAdapter adapter;
    private StudyRecordSelectDateListener listener;

    /**
     * 0 while the kind of period is being chosen; then the StudyRecordDateBean dateType shown: 1
     * week, 2 month, 3 season, 4 year.
     */
    private int popuState = 0;
    private List<StudyRecordDateBean> dateList = new ArrayList<>();

    public interface StudyRecordSelectDateListener {
        void onDateItemClick(StudyRecordDateBean studyRecordDateBean);
    }

    public StudyRecordSelectDatePopuWindow(Activity activity, StudyRecordSelectDateListener listener) {
        this.activity = activity;
        this.listener = listener;
        rootView = LayoutInflater.from(activity).inflate(R.layout.popu_study_record_select_date_layout, null);
    }

    /**
     * Opens on the first step, the kind of period, at the bottom of the anchor's window.
     */
    public void showDateTypeSelected(View anchorView) {
        if (popupWindow == null) {
            initPupWindow();
            initView();
        }
        popuState = 0;
        popuTitle.setText("选择时间类型");
        // A new list each time: the adapter keeps the list it is given and clears it later.
        adapter.setStringList(new ArrayList<>(Arrays.asList("按周", "按月", "按季度", "按年")));
        popupWindow.showAtLocation(anchorView.getRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void initPupWindow() {
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
    }

    private void initView() {
        popuTitle = (TextView) rootView.findViewById(R.id.popu_title);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.date_recycler_view);
        Button alertCancel = (Button) rootView.findViewById(R.id.alert_cancel);
        alertCancel.setText("取消");
        alertCancel.setOnClickListener(this);
        adapter = new StudyRecordSelectDatePopuAdapter(activity, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.alert_cancel) {
            dismiss();
        }
    }

    @Override
    public void onItemClick(int position) {
        if (popuState == 0) {
            // Positions follow the kinds listed: 0 week … 3 year, which are dateTypes 1 … 4.
            popuState = position + 1;
            dateList = buildDateList(popuState);
            popuTitle.setText("选择时间");
            adapter.setDataList(dateList, popuState);
        } else {
            StudyRecordDateBean bean = dateList.get(position);
            dismiss();
            if (listener != null) {
                listener.onDateItemClick(bean);
            }
        }
    }

    /**
     * The latest periods of one kind counted back from today. Weeks run Monday to Sunday and are
     * numbered as the reports count them: week 1 is the first full week of the year, stored
     * 0-based (week 0), with weekDes its dates, e.g. "3月2日-3月8日". Months are 1-12, seasons 1-4.
     */
    private List<StudyRecordDateBean> buildDateList(int dateType) {
        List<StudyRecordDateBean> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(7);
        if (dateType == 1) {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            for (int i = 0; i < WEEK_COUNT; i++) {
                StudyRecordDateBean bean = new StudyRecordDateBean();
                bean.setDateType(1);
                // Week 1 starts on January's first Monday, so a week's Monday is in its own year.
                bean.setYear(calendar.get(Calendar.YEAR));
                bean.setWeek(calendar.get(Calendar.WEEK_OF_YEAR) - 1);
                Calendar sunday = (Calendar) calendar.clone();
                sunday.add(Calendar.DAY_OF_MONTH, 6);
                bean.setWeekDes(dayText(calendar) + "-" + dayText(sunday));
                list.add(bean);
                calendar.add(Calendar.DAY_OF_MONTH, -7);
            }
        } else if (dateType == 2) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            for (int i = 0; i < MONTH_COUNT; i++) {
                StudyRecordDateBean bean = new StudyRecordDateBean();
                bean.setDateType(2);
                bean.setYear(calendar.get(Calendar.YEAR));
                bean.setMonth(calendar.get(Calendar.MONTH) + 1);
                list.add(bean);
                calendar.add(Calendar.MONTH, -1);
            }
        } else if (dateType == 3) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            for (int i = 0; i < SEASON_COUNT; i++) {
                StudyRecordDateBean bean = new StudyRecordDateBean();
                bean.setDateType(3);
                bean.setYear(calendar.get(Calendar.YEAR));
                bean.setSeason(calendar.get(Calendar.MONTH) / 3 + 1);
                list.add(bean);
                calendar.add(Calendar.MONTH, -3);
            }
        } else if (dateType == 4) {
            for (int i = 0; i < YEAR_COUNT; i++) {
                StudyRecordDateBean bean = new StudyRecordDateBean();
                bean.setDateType(4);
                bean.setYear(calendar.get(Calendar.YEAR));
                list.add(bean);
                calendar.add(Calendar.YEAR, -1);
            }
        }
        return list;
    }

    private String dayText(Calendar calendar) {
        return (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日";
    }
}
