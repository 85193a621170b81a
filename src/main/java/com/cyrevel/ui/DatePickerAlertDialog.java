package com.cyrevel.ui;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Date picker dialog that opens on the given day (month 0-based, as in Calendar) and hands the
 * chosen day to the listener when the user confirms. Cancel closes it without a call.
 */
public class DatePickerAlertDialog extends DatePickerDialog {

    public DatePickerAlertDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
    }

    /**
     * Days before minDate (epoch milliseconds) cannot be picked.
     */
    public void setMinDate(long minDate) {
        getDatePicker().setMinDate(minDate);
    }
}
