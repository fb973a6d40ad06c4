// Stand-in for the MPAndroidChart library's BarDataSet (com.github.mikephil.charting), not the real
// library: a DataSet of bars.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }
}
