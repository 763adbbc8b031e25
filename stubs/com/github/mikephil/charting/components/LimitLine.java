/* Stand-in for MPAndroidChart. */
package com.github.mikephil.charting.components;

/**
 * Keeps only the limit value, without MPAndroidChart's label and styling.
 */
public class LimitLine {
    private final float limit;

    public LimitLine(float limit) {
        this.limit = limit;
    }

    public float getLimit() { return limit; }
}
