// Stand-in for the MPAndroidChart library's LineDataSet (com.github.mikephil.charting), not the real
// library: a DataSet whose line style only shapes drawing and is not kept.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public void setLineWidth(float width) {
    }

    public void setDrawCircles(boolean enabled) {
    }

    public void setDrawFilled(boolean enabled) {
    }
}
