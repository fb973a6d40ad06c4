// Stand-in for the MPAndroidChart library's Legend (com.github.mikephil.charting), not the real
// library: a component whose form only shapes drawing and is not kept.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public void setForm(LegendForm form) {
    }

    public enum LegendForm {
        LINE
    }
}
