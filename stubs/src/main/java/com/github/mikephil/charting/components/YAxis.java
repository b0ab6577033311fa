// Stand-in for MPAndroidChart: a Y axis (left or right); its settings are those of AxisBase.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
