/*
 * Clips the LinearLayout's drawing, children included, to a quadrilateral built from its current
 * size, mode and degree. A change of mode, degree or size rebuilds the path and redraws. draw
 * applies the clip only in the two bevel modes.
 */
package com.ralrobex.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout with one slanted edge: mode 1 cuts the bottom edge, mode 2 the top edge, each
 * rising from left to right by the given degree; mode 0 draws a plain rectangle.
 */
public class BevelLinearLayout extends LinearLayout {
    public static final int MODE_NONE = 0;
    public static final int MODE_BOTTOM = 1;
    public static final int MODE_TOP = 2;

    private final Path clipPath = new Path();
    private int mode = MODE_NONE;
    private double degree;

    public BevelLinearLayout(Context context) {
        super(context);
    }

    public BevelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BevelLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMode(int mode) {
        this.mode = mode;
        updatePath();
    }

    public void setDegree(double degree) {
        this.degree = degree;
        updatePath();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePath();
    }

    private void updatePath() {
        int w = getWidth();
        int h = getHeight();
        // The slant's height across the full width: at 10 degrees and 400 px wide, tan(10°) ≈
        // 0.176 gives about 70.5 px. In bottom mode the cut edge then runs from h at the left to h
        // − 70.5 at the right.
        float rise = (float) (Math.tan(Math.toRadians(degree)) * w);
        // Before the first layout the size is 0, giving an empty path; onSizeChanged rebuilds it
        // once the size is known.
        clipPath.reset();
        if (mode == MODE_BOTTOM) {
            clipPath.moveTo(0, 0);
            clipPath.lineTo(w, 0);
            clipPath.lineTo(w, h - rise);
            clipPath.lineTo(0, h);
        } else if (mode == MODE_TOP) {
            clipPath.moveTo(0, rise);
            clipPath.lineTo(w, 0);
            clipPath.lineTo(w, h);
            clipPath.lineTo(0, h);
        }
        clipPath.close();
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (mode != MODE_BOTTOM && mode != MODE_TOP) {
            super.draw(canvas);
            return;
        }
        // Saving and restoring around the clip keeps it from reaching whatever the parent draws
        // after this view.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(save);
    }
}
