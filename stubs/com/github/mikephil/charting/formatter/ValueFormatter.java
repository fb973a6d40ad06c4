// Stand-in for the MPAndroidChart library's ValueFormatter (com.github.mikephil.charting), not the
// real library: turns an axis value into its label text.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {
    public abstract String getAxisLabel(float value, AxisBase axis);
}
