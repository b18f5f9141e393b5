/*
 * Draws an open ring gauge as two arcs: a light grey track and a primary-coloured arc whose length
 * follows the clamped percent. setValue stores the value and asks for a redraw.
 */
package com.syvavo.whatstools.statussaver.directchat.whatsbox.whatsAppCleaner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.syvavo.whatstools.statussaver.directchat.whatsbox.R;

/**
 * Draws the storage use as a gauge: a grey track of 270 degrees and, over it, an arc for the
 * used percent.
 */
public class CustomGauge extends View {

    /**
     * Canvas angles run clockwise from three o'clock, so starting at 135 and sweeping 270 runs
     * from lower left to lower right and leaves the gap at the bottom.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    private final Paint moPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF moRect = new RectF();
    private float mValue;

    public CustomGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        moPaint.setStyle(Paint.Style.STROKE);
        moPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * The used storage in percent, from 0 to 100.
     */
    public void setValue(float value) {
        // Out-of-range input is clamped, so 150 becomes 100 and -5 becomes 0.
        mValue = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is one tenth of the shorter side, for example 20 px in a 200 by 300 view.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        moPaint.setStrokeWidth(stroke);
        // Each side is inset by the padding plus one full stroke, which keeps the round caps
        // inside the view.
        moRect.set(getPaddingLeft() + stroke, getPaddingTop() + stroke,
                getWidth() - getPaddingRight() - stroke, getHeight() - getPaddingBottom() - stroke);
        moPaint.setColor(Color.LTGRAY);
        canvas.drawArc(moRect, START_ANGLE, SWEEP_ANGLE, false, moPaint);
        moPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // The arc length is a share of 270 degrees, so 50 percent sweeps 135 degrees.
        canvas.drawArc(moRect, START_ANGLE, SWEEP_ANGLE * mValue / 100f, false, moPaint);
    }
}
