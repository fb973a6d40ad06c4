// Stand-in for the MPAndroidChart library's BarData (com.github.mikephil.charting), not the real
// library: the bar data sets of a BarChart. The bar width only shapes drawing and is not kept.
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }

    public void setBarWidth(float width) {
    }
}
