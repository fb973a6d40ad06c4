// Stand-in for the MPAndroidChart library's XAxis (com.github.mikephil.charting), not the real
// library: an AxisBase that also keeps its position and label rotation.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    private XAxisPosition position = XAxisPosition.BOTTOM;
    private float labelRotationAngle = 0f;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setLabelRotationAngle(float angle) {
        this.labelRotationAngle = angle;
    }

    public enum XAxisPosition {
        BOTTOM
    }
}
