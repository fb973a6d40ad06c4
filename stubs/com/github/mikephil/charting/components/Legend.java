// Stand-in for the MPAndroidChart library's Legend (com.github.mikephil.charting), not the real
// library: keeps the legend's form.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    private LegendForm form = LegendForm.LINE;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public enum LegendForm {
        LINE
    }
}
