/*
 * Marker drawn over a highlighted chart point. The caller gives the range's end date through
 * setDateTime. Without that date, or when no chart is attached, the date line is left empty.
 */
package com.lanberia.app.exchangerate.adapter;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.lanberia.app.exchangerate.R;
import com.lanberia.app.exchangerate.utils.CurrencyUtils;
import com.lanberia.app.exchangerate.utils.DateTimeUtils;

import org.joda.time.DateTime;

/**
 * Shows a chart point's rate and its day. The day is counted back from dateTime, the end date,
 * which sits at the x axis maximum, as DayAxisValueFormatter does for the axis labels.
 */
public class MyMarkerView extends MarkerView {
    public DateTime dateTime;
    private final AppCompatTextView valueText;
    private final AppCompatTextView dateText;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        this.valueText = findViewById(R.id.marker_text_value);
        this.dateText = findViewById(R.id.marker_text_date);
    }

    public void setDateTime(DateTime input) {
        this.dateTime = input;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        this.valueText.setText(CurrencyUtils.format((double) e.getY()));
        Chart<?> chart = this.getChartView();
        if (this.dateTime != null && chart != null) {
            XAxis axis = chart.getXAxis();
            // Worked example: with the x axis running from 0 to 30, dayDifference is 30, and a
            // point at x 25 gives daysBack 5, so the date shown is dateTime minus 5 days. The int
            // casts truncate any fractional axis bounds or x values.
            int dayDifference = (int) (Math.abs(axis.mAxisMaximum) - Math.abs(axis.mAxisMinimum));
            int daysBack = dayDifference - (int) e.getX();
            this.dateText.setText(DateTimeUtils.getDate(this.dateTime.minusDays(daysBack)));
        } else {
            this.dateText.setText("");
        }
        // Runs after the texts are set, because MarkerView's version measures and lays the marker
        // out again so its size fits the new text.
        super.refreshContent(e, highlight);
    }
}
