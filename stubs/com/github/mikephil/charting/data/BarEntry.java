// Stand-in for the MPAndroidChart library's BarEntry (com.github.mikephil.charting), not the real
// library: one bar, x and y.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
