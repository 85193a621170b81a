/*
 * Stand-in for AndroidPicker's TimePicker (cn.qqtheme.framework.picker): 24-hour hour and minute
 * wheels kept inside a start and end time. Confirm reports the time as "HH", "mm".
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class TimePicker extends WheelPicker {

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    private int startHour = 0, startMinute = 0;
    private int endHour = 23, endMinute = 59;
    private int selectedHour, selectedMinute;
    private OnTimePickListener onTimePickListener;
    private NumberPicker hourWheel, minuteWheel;

    /** The mode is the hour format asked for; this stand-in always shows 24 hours. */
    public TimePicker(Activity activity, int mode) {
        super(activity);
    }

    public void setRangeStart(int hour, int minute) {
        startHour = hour;
        startMinute = minute;
    }

    public void setRangeEnd(int hour, int minute) {
        endHour = hour;
        endMinute = minute;
    }

    public void setSelectedItem(int hour, int minute) {
        selectedHour = hour;
        selectedMinute = minute;
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        onTimePickListener = listener;
    }

    @Override
    protected void addWheels(LinearLayout row) {
        hourWheel = newWheel(row);
        minuteWheel = newWheel(row);
        applyRanges();
        hourWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedHour = newVal;
                applyRanges();
            }
        });
        minuteWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedMinute = newVal;
            }
        });
    }

    @Override
    protected void onSubmit() {
        if (onTimePickListener != null) {
            onTimePickListener.onTimePicked(twoDigits(selectedHour), twoDigits(selectedMinute));
        }
    }

    @Override
    public void show() {
        super.show();
        applyRanges();
    }

    /** Keeps the selection inside the range and gives each wheel the values allowed with it. */
    private void applyRanges() {
        selectedHour = Math.max(startHour, Math.min(endHour, selectedHour));
        int minMinute = selectedHour == startHour ? startMinute : 0;
        int maxMinute = selectedHour == endHour ? endMinute : 59;
        selectedMinute = Math.max(minMinute, Math.min(maxMinute, selectedMinute));
        if (hourWheel != null) {
            setWheel(hourWheel, startHour, endHour, selectedHour);
            setWheel(minuteWheel, minMinute, maxMinute, selectedMinute);
        }
    }
}
