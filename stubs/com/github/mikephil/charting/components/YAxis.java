// Stand-in for the MPAndroidChart library's YAxis (com.github.mikephil.charting), not the real
// library: an AxisBase whose minimum is lowered by a space below the data, in percent of the data's
// range. Inverting only shapes drawing and is not kept.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private float spaceBottom = 10f;

    @Override
    public void calculate(float dataMin, float dataMax) {
        super.calculate(dataMin - (dataMax - dataMin) * spaceBottom / 100f, dataMax);
    }

    public void setInverted(boolean enabled) {
    }

    public void setSpaceBottom(float percent) {
        this.spaceBottom = percent;
    }
}
