/*
 * Stand-in for AndroidPicker's DatePicker (cn.qqtheme.framework.picker): year, month and day
 * wheels kept inside a start and end date. Confirm reports the date as "yyyy", "MM", "dd".
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DatePicker extends WheelPicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public interface OnWheelListener {
        void onYearWheeled(int index, String year);

        void onMonthWheeled(int index, String month);

        void onDayWheeled(int index, String day);
    }

    private int startYear = 2000, startMonth = 1, startDay = 1;
    private int endYear = 2050, endMonth = 12, endDay = 31;
    private int selectedYear = startYear, selectedMonth = startMonth, selectedDay = startDay;
    private boolean resetWhileWheel = true;
    private OnYearMonthDayPickListener onDatePickListener;
    private OnWheelListener onWheelListener;
    private NumberPicker yearWheel, monthWheel, dayWheel;

    public DatePicker(Activity activity) {
        super(activity);
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    /** true puts month and day back to the first allowed ones when the year or month changes. */
    public void setResetWhileWheel(boolean resetWhileWheel) {
        this.resetWhileWheel = resetWhileWheel;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        onDatePickListener = listener;
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    public String getSelectedYear() {
        return String.valueOf(selectedYear);
    }

    public String getSelectedMonth() {
        return twoDigits(selectedMonth);
    }

    public String getSelectedDay() {
        return twoDigits(selectedDay);
    }

    @Override
    protected void addWheels(LinearLayout row) {
        yearWheel = newWheel(row);
        monthWheel = newWheel(row);
        dayWheel = newWheel(row);
        applyRanges();
        yearWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedYear = newVal;
                if (resetWhileWheel) {
                    selectedMonth = 1;
                    selectedDay = 1;
                }
                applyRanges();
                if (onWheelListener != null) {
                    onWheelListener.onYearWheeled(selectedYear - startYear, getSelectedYear());
                }
            }
        });
        monthWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedMonth = newVal;
                if (resetWhileWheel) {
                    selectedDay = 1;
                }
                applyRanges();
                if (onWheelListener != null) {
                    onWheelListener.onMonthWheeled(selectedMonth - monthWheel.getMinValue(), getSelectedMonth());
                }
            }
        });
        dayWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedDay = newVal;
                if (onWheelListener != null) {
                    onWheelListener.onDayWheeled(selectedDay - dayWheel.getMinValue(), getSelectedDay());
                }
            }
        });
    }

    @Override
    protected void onSubmit() {
        if (onDatePickListener != null) {
            onDatePickListener.onDatePicked(getSelectedYear(), getSelectedMonth(), getSelectedDay());
        }
    }

    @Override
    public void show() {
        super.show();
        applyRanges();
    }

    /** Keeps the selection inside the range and gives each wheel the values allowed with it. */
    private void applyRanges() {
        selectedYear = Math.max(startYear, Math.min(endYear, selectedYear));
        int minMonth = selectedYear == startYear ? startMonth : 1;
        int maxMonth = selectedYear == endYear ? endMonth : 12;
        selectedMonth = Math.max(minMonth, Math.min(maxMonth, selectedMonth));
        int minDay = selectedYear == startYear && selectedMonth == startMonth ? startDay : 1;
        int maxDay = selectedYear == endYear && selectedMonth == endMonth ? endDay
                : new GregorianCalendar(selectedYear, selectedMonth - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        selectedDay = Math.max(minDay, Math.min(maxDay, selectedDay));
        if (yearWheel != null) {
            setWheel(yearWheel, startYear, endYear, selectedYear);
            setWheel(monthWheel, minMonth, maxMonth, selectedMonth);
            setWheel(dayWheel, minDay, maxDay, selectedDay);
        }
    }
}
