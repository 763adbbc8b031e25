/* Stand-in for MPAndroidChart. */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/** Draws bars scaled to the left axis with their values, x labels, limit lines and legend. */
public class BarChart extends View {
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize = 12 * getResources().getDisplayMetrics().scaledDensity;
    private BarData data;
    private String description = "";
    private boolean touchEnabled = true;
    private float phaseY = 1f;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(textSize);
    }

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public BarData getData() { return data; }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public String getDescription() { return description; }

    /** Grows the bars from the bottom to their full height over the given milliseconds. */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            phaseY = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch here only reaches View; MPAndroidChart handles it with highlight, drag and zoom
        // gestures.
        return touchEnabled && super.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewPortHandler.setChartDimens(w, h, 2 * textSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) return;
        RectF content = viewPortHandler.getContentRect();
        float slot = content.width() / Math.max(1, data.getXVals().size());
        // Only the left axis scales the bars in this stub, and it draws no grid or y-axis labels,
        // unlike MPAndroidChart, which draws both axes' labels and grid lines by default.
        float min = axisLeft.getAxisMinValue();
        float scale = content.height() / (axisLeft.getAxisMaxValue() - min);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < data.getDataSets().size(); i++) {
            BarDataSet set = data.getDataSets().get(i);
            List<BarEntry> entries = set.getYVals();
            for (int j = 0; j < entries.size(); j++) {
                BarEntry entry = entries.get(j);
                float left = content.left + entry.getXIndex() * slot;
                float top = content.bottom - (entry.getVal() - min) * scale * phaseY;
                paint.setColor(set.getColor(j));
                canvas.drawRect(left + slot / 8, top, left + slot * 7 / 8, content.bottom, paint);
                paint.setColor(Color.BLACK);
                canvas.drawText(set.getValueFormatter().getFormattedValue(entry.getVal(), entry, i, viewPortHandler),
                        left + slot / 2, top - textSize / 3, paint);
            }
            canvas.drawText(set.getLabel(), content.centerX(), content.bottom + textSize * (2 + i), paint);
        }
        for (int x = 0; x < data.getXVals().size(); x++) {
            canvas.drawText(data.getXVals().get(x), content.left + slot * (x + 0.5f), content.bottom + textSize, paint);
        }
        paint.setColor(Color.RED);
        for (LimitLine line : axisLeft.getLimitLines()) {
            float y = content.bottom - (line.getLimit() - min) * scale;
            canvas.drawLine(content.left, y, content.right, y, paint);
        }
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description, content.right, content.top - textSize / 2, paint);
    }
}
