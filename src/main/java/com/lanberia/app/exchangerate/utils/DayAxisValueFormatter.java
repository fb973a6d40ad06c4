package com.lanberia.app.exchangerate.utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import org.joda.time.DateTime;

public class DayAxisValueFormatter extends ValueFormatter {
    public DateTime dateTime;

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        // The axis maximum is taken as dateTime. For min 0, max 30 and value 25, the label is
        // dateTime minus 5 days. Fractions are truncated.
        float difference = Math.abs(axis.mAxisMaximum) - Math.abs(axis.mAxisMinimum);
        int day_difference = (int) difference;
        int day_position = (int) value;
        int positive_day_position = day_difference - day_position;
        if (dateTime != null) {
            DateTime target_date = dateTime.minusDays(positive_day_position);
            return DateTimeUtils.getDate(target_date);
        } else {
            // Without a reference date, the raw x value is shown.
            return "" + value;
        }
    }

    public void setDateTime(DateTime input) {
        dateTime = input;
    }
}
