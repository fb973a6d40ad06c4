// Stand-in for the MPAndroidChart library's Description (com.github.mikephil.charting), not the real
// library: a component that takes what ComponentBase takes.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
