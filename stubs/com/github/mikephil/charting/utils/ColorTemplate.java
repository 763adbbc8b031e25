/* Stand-in for MPAndroidChart. */
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    /**
     * Values differ from MPAndroidChart's JOYFUL_COLORS.
     */
    public static final int[] JOYFUL_COLORS = {
            Color.rgb(230, 80, 80), Color.rgb(240, 170, 50), Color.rgb(230, 220, 60),
            Color.rgb(90, 190, 90), Color.rgb(70, 140, 220)
    };
}
