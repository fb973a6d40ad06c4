// Stand-in for the MPAndroidChart library's Description (com.github.mikephil.charting), not the real
// library: a component with nothing beyond its enabled state and text style.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
