// Stand-in for the MPAndroidChart library's ComponentBase (com.github.mikephil.charting), not the
// real library: a chart component. Nothing is drawn, so its enabled state and text style are taken
// and not kept.
package com.github.mikephil.charting.components;

import android.graphics.Typeface;

public abstract class ComponentBase {

    public void setEnabled(boolean enabled) {
    }

    public void setTextColor(int color) {
    }

    public void setTypeface(Typeface typeface) {
    }
}
