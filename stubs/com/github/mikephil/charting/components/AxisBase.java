// Stand-in for the MPAndroidChart library's AxisBase (com.github.mikephil.charting), not the real
// library: an axis's range (set by its chart from the data) and value formatter. Label count,
// granularity and grid lines only shape drawing, so they are taken and not kept.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    public float mAxisMaximum = 0f;
    public float mAxisMinimum = 0f;
    private ValueFormatter valueFormatter;

    /**
     * Sets the range to the data's smallest and largest value on this axis.
     */
    public void calculate(float dataMin, float dataMax) {
        mAxisMinimum = dataMin;
        mAxisMaximum = dataMax;
    }

    public void setLabelCount(int count) {
    }

    public void setGranularity(float granularity) {
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        this.valueFormatter = formatter;
    }
}
