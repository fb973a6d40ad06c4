// Stand-in for the MPAndroidChart library's ChartData (com.github.mikephil.charting), not the real
// library: the data sets of one chart and their x and y ranges. The style of their value texts is
// taken and not kept, since nothing is drawn.
package com.github.mikephil.charting.data;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    private final List<T> dataSets;

    @SafeVarargs
    public ChartData(T... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /**
     * The range ends below are 0 while the data holds no entry.
     */
    public float getXMin() {
        return limit(true, false);
    }

    public float getXMax() {
        return limit(true, true);
    }

    public float getYMin() {
        return limit(false, false);
    }

    public float getYMax() {
        return limit(false, true);
    }

    private float limit(boolean onX, boolean max) {
        float result = 0f;
        boolean found = false;
        for (T set : dataSets) {
            for (Entry entry : set.getEntries()) {
                float value = onX ? entry.getX() : entry.getY();
                if (!found || (max ? value > result : value < result)) {
                    result = value;
                    found = true;
                }
            }
        }
        return result;
    }

    public void setValueTextColor(int color) {
    }

    public void setValueTypeface(Typeface typeface) {
    }
}
