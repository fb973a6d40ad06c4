// Stand-in for the MPAndroidChart library's XAxis (com.github.mikephil.charting), not the real
// library: an AxisBase. Its position and label rotation only shape drawing and are not kept.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public void setPosition(XAxisPosition position) {
    }

    public void setLabelRotationAngle(float angle) {
    }

    public enum XAxisPosition {
        BOTTOM
    }
}
