/* Stand-in for MPAndroidChart. */
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class YAxis {
    private float axisMinValue = 0f;
    /**
     * Fixed default; MPAndroidChart derives an unset maximum from the data.
     */
    private float axisMaxValue = 100f;
    private final List<LimitLine> limitLines = new ArrayList<>();

    public void setAxisMinValue(float min) { axisMinValue = min; }

    public void setAxisMaxValue(float max) { axisMaxValue = max; }

    public void addLimitLine(LimitLine limitLine) { limitLines.add(limitLine); }

    public float getAxisMinValue() { return axisMinValue; }

    public float getAxisMaxValue() { return axisMaxValue; }

    public List<LimitLine> getLimitLines() { return limitLines; }
}
