// Stand-in for the MPAndroidChart library's Highlight (com.github.mikephil.charting), not the real
// library: the type of the selected point that a marker is given. Nothing here selects a point.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
