/* Stand-in for MPAndroidChart, which no reachable registry serves. */
package com.github.mikephil.charting.components;

public class LimitLine {
    private final float limit;

    public LimitLine(float limit) {
        this.limit = limit;
    }

    public float getLimit() { return limit; }
}
