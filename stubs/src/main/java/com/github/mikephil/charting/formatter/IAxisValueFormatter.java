// Stand-in for MPAndroidChart: turns an axis value into its label (one method, so Kotlin lambdas fit).
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
