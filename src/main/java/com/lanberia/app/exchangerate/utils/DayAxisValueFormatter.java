/*
 * Chart axis formatter that labels each x value as a date counted back from dateTime; the axis
 * maximum maps to dateTime itself.
 */
package com.lanberia.app.exchangerate.utils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.ValueFormatter;

import org.joda.time.DateTime;

public class DayAxisValueFormatter extends ValueFormatter {
    public DateTime dateTime;

    @Override
    public String getAxisLabel(float value, AxisBase axis) {
        int dayDifference = (int) (Math.abs(axis.mAxisMaximum) - Math.abs(axis.mAxisMinimum));
        // Example: an axis from 0 to 30 and value 25 give daysBack 5, so the label is dateTime
        // minus five days; without dateTime, the raw float such as "25.0" is shown.
        int daysBack = dayDifference - (int) value;
        if (dateTime != null) {
            return DateTimeUtils.getDate(dateTime.minusDays(daysBack));
        } else {
            return "" + value;
        }
    }

    public void setDateTime(DateTime input) {
        dateTime = input;
    }
}
