/*
 * Builds a fixed grid of TextViews once, in the constructor, and keeps each day-lesson cell in a
 * map under its tag, so setScheduleBean can repaint cells without searching the view tree.
 * setScheduleBean may be called again and again; each call rewrites every mapped cell, so a course
 * that has left the bean does not stay on screen. Only the day-lesson cells get this class as
 * click listener, which passes them on to the listener; header and lesson-number cells are not
 * clickable.
 */
package com.cyrevel.wisdom.presenter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrevel.utils.CommonUtils;
import com.cyrevel.wisdom.bean.ScheduleBean;
import com.cyrevel.wisdom.bean.ScheduleCourseBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the weekly timetable into the given vertical layout: a row of day names, then one row per
 * lesson with a cell for each day. Each cell's tag is its course key, the day (1 Monday .. 7
 * Sunday), "0", then the lesson number (e.g. "103"); a tap hands the cell to the listener.
 */
public class SchedulePresenter implements View.OnClickListener {

    /**
     * DayNames is indexed by day - 1, so it must keep DayCount entries.
     */
    public static final int DayCount = 7;
    public static final int LessonCount = 8;
    public static final String[] DayNames = {"一", "二", "三", "四", "五", "六", "日"};
    private static final int EmptyCellColor = Color.parseColor("#f2f2f2");
    private static final int DefaultCourseColor = Color.parseColor("#6495ed");

    private LinearLayout scheduleView;
    private ScheduleClickListener listener;
    private HashMap<String, TextView> cells = new HashMap<>();

    public SchedulePresenter(View scheduleView, ScheduleClickListener listener) {
        this.scheduleView = (LinearLayout) scheduleView;
        this.listener = listener;
        initTable();
    }

    private void initTable() {
        Context context = scheduleView.getContext();
        // Clearing both the layout and the map keeps them matched, so the map holds only cells
        // that are on screen.
        scheduleView.removeAllViews();
        cells.clear();
        // The blank first header cell sits above the column of lesson numbers.
        LinearLayout header = newRow(context);
        header.addView(newCell(context, ""));
        for (int day = 1; day <= DayCount; day++) {
            header.addView(newCell(context, "周" + DayNames[day - 1]));
        }
        scheduleView.addView(header);
        for (int lesson = 1; lesson <= LessonCount; lesson++) {
            LinearLayout row = newRow(context);
            row.addView(newCell(context, String.valueOf(lesson)));
            for (int day = 1; day <= DayCount; day++) {
                TextView cell = newCell(context, "");
                // With LessonCount at 8, each lesson number is one digit, so every key has three
                // characters: day 3, lesson 5 gives "305".
                String key = day + "0" + lesson;
                cell.setTag(key);
                cell.setBackgroundColor(EmptyCellColor);
                cell.setOnClickListener(this);
                cells.put(key, cell);
                row.addView(cell);
            }
            scheduleView.addView(row);
        }
    }

    private LinearLayout newRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Each row fills the width and is 56dp tall.
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(context, 56)));
        return row;
    }

    private TextView newCell(Context context, String text) {
        TextView cell = new TextView(context);
        // Width 0 with weight 1 splits a row equally among its eight cells, the lesson label plus
        // seven days.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        int margin = CommonUtils.dip2px(context, 1);
        params.setMargins(margin, margin, margin, margin);
        cell.setLayoutParams(params);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(12);
        cell.setMaxLines(3);
        cell.setText(text);
        return cell;
    }

    /**
     * Fills every cell from the course map: a course shows its text on its colour, any other cell
     * is emptied.
     */
    public void setScheduleBean(ScheduleBean scheduleBean) {
        // A null bean or a null map takes the else branch for every cell, so the whole grid is
        // emptied.
        HashMap<String, ScheduleCourseBean> courseHashMap = scheduleBean == null ? null : scheduleBean.getCourseHashMap();
        for (Map.Entry<String, TextView> entry : cells.entrySet()) {
            TextView cell = entry.getValue();
            ScheduleCourseBean course = courseHashMap == null ? null : courseHashMap.get(entry.getKey());
            // A course whose text is empty counts as no course.
            if (course != null && !TextUtils.isEmpty(course.getText())) {
                cell.setText(course.getText());
                cell.setTextColor(Color.WHITE);
                cell.setBackgroundColor(parseColor(course.getColor()));
            } else {
                cell.setText("");
                cell.setBackgroundColor(EmptyCellColor);
            }
        }
    }

    /**
     * Any failure from Color.parseColor, such as a malformed string, falls back to the default
     * course colour rather than breaking the redraw.
     */
    private int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return DefaultCourseColor;
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener, taps are ignored.
        if (listener != null) {
            listener.onCourseClick(v);
        }
    }

    public interface ScheduleClickListener {
        void onCourseClick(View v);
    }
}
