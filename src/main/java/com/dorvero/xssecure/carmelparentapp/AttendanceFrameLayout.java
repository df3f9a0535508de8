/*
 * Reuses the month screen for a single day by overriding its two hooks. setUp hides the arrows and
 * counts and turns the title into a date picker, and period returns the chosen day as both ends.
 */
package com.dorvero.xssecure.carmelparentapp;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * A child's attendance for one day (today at first; tapping the date picks another).
 */
public class AttendanceFrameLayout extends AttendanceMonthwise {

    @Override
    protected void setUp() {
        findViewById(R.id.att_prev).setVisibility(View.GONE);
        findViewById(R.id.att_next).setVisibility(View.GONE);
        findViewById(R.id.att_counts).setVisibility(View.GONE);
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(AttendanceFrameLayout.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based like Calendar's, so they go into day
                        // unchanged, and load then reads the new date through period.
                        day.set(year, month, dayOfMonth);
                        load();
                    }
                }, day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                        day.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
    }

    @Override
    protected String[] period() {
        String date = format.format(day.getTime());
        tvTitle.setText(date);
        // The start and end are the same formatted day, so the request covers just that date.
        return new String[]{date, date};
    }
}
