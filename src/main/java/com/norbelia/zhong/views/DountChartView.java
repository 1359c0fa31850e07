/*
 * Keeps the bills and total passed to chartDataSet, which asks for a redraw. onDraw sizes a ring
 * one sixth of the shorter side wide. Starting from the top, it draws each bill as a stroked arc
 * whose sweep is its share of mSum, then writes the sum with "元" in the middle. The arcs close the
 * circle only when mSum equals the total of the bills given.
 */
package com.norbelia.zhong.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.norbelia.zhong.bean.BillBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A donut chart: one arc per bill, clockwise from the top, each its share money/sum of the circle in
 * a colour of its own, and the sum in the middle.
 */
public class DountChartView extends View {

    private static final int[] COLORS = {0xFFE53935, 0xFF1E88E5, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA, 0xFF00ACC1};
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Starts empty, so a draw before chartDataSet skips the loop and never divides by the zero
     * mSum; it shows only "0元".
     */
    private List<BillBean> mBills = new ArrayList<>();
    private int mSum;

    public DountChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The list is kept as given and read again on each draw.
     */
    public void chartDataSet(List<BillBean> bills, int sum) {
        mBills = bills;
        mSum = sum;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For a 600 by 600 view: ring = 100 and radius = 200. Because the stroke is centred on the
        // radius, the ring spans 150 to 250 from the centre, inside the 300 half-width.
        float ring = Math.min(getWidth(), getHeight()) / 6f;
        float radius = Math.min(getWidth(), getHeight()) / 2f - ring;
        mRect.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        mArcPaint.setStrokeWidth(ring);
        float start = -90;
        for (int i = 0; i < mBills.size(); i++) {
            // The division is in float, so 30 of 40 gives 360 * 30 / 40 = 270 degrees, and the
            // next arc begins where this one ends.
            float sweep = 360f * mBills.get(i).getMoney() / mSum;
            // Colours cycle: the seventh bill reuses the first colour.
            mArcPaint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(mRect, start, sweep, false, mArcPaint);
            start += sweep;
        }
        mTextPaint.setTextSize(ring / 2);
        // The text size is ring / 2. Shifting the baseline down by ring / 6, a third of the text
        // size, places the text near the vertical centre.
        canvas.drawText(mSum + "元", getWidth() / 2f, getHeight() / 2f + ring / 6, mTextPaint);
    }
}
