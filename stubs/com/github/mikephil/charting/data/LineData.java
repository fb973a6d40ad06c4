// Stand-in for the MPAndroidChart library's LineData (com.github.mikephil.charting), not the real
// library: the line data sets of a LineChart.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {
    public LineData(LineDataSet... dataSets) {
        super(dataSets);
    }
}
