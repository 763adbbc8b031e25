/* Stand-in for MPAndroidChart. */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    private final RectF contentRect = new RectF();

    /**
     * The library's version takes only width and height.
     */
    public void setChartDimens(float width, float height, float offset) {
        contentRect.set(offset, offset, width - offset, height - 2 * offset);
    }

    public RectF getContentRect() { return contentRect; }
}
