/*
 * Draws a three-phase animation on an AnimScene. For 300 ms the disc radius grows from its base to
 * scale times that base. For 1200 ms it holds while three blades rotate. For the last 300 ms it
 * shrinks back. The base radius is the smaller of half-width minus left padding and half-height
 * minus top padding, and the grown radius never exceeds half the scene's smaller side. onEnd
 * forwards to the listener only when one is set.
 */
package com.ralrobex.shortcut;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.ralrobex.anim.AnimScene;

/**
 * The boost animation: a disc inset by the two padding dimensions grows to the given scale, spins
 * three white blades for a while and shrinks back, then tells its listener.
 */
public class ShortcutBoostAnimLayer extends AnimScene.Layer {
    private static final long GROW_TIME = 300;
    private static final long SPIN_TIME = 1200;
    /**
     * 300 × 2 + 1200 = 1800 ms in all.
     */
    private static final long DURATION = GROW_TIME * 2 + SPIN_TIME;

    private final int paddingLeft;
    private final int paddingTop;
    private final float scale;
    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bladePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private ShortcutAnimListener listener;

    public ShortcutBoostAnimLayer(AnimScene scene, int dimenResLeft, int dimenResTop, float scale) {
        super(scene);
        Resources res = scene.getResources();
        paddingLeft = res.getDimensionPixelSize(dimenResLeft);
        paddingTop = res.getDimensionPixelSize(dimenResTop);
        this.scale = scale;
        discPaint.setColor(0xFF3FA0FB);
        bladePaint.setColor(0xFFFFFFFF);
    }

    public void setListener(ShortcutAnimListener listener) {
        this.listener = listener;
    }

    @Override
    public long getDuration() {
        return DURATION;
    }

    @Override
    public void draw(Canvas canvas, long time) {
        float cx = scene.getWidth() / 2f;
        float cy = scene.getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        // For a 400 × 600 scene with paddings of 40 and 60: cx 200, cy 300, base radius min(160,
        // 240) = 160. Padding at or above half a side leaves nothing drawn.
        float radius = Math.min(cx - paddingLeft, cy - paddingTop);
        if (radius <= 0) {
            return;
        }
        float grow;
        if (time < GROW_TIME) {
            grow = time / (float) GROW_TIME;
        } else if (time < GROW_TIME + SPIN_TIME) {
            grow = 1f;
        } else {
            // Math.max keeps times past the end from going negative. At time 1650: (1800 − 1650) /
            // 300 = 0.5.
            grow = Math.max(0f, (DURATION - time) / (float) GROW_TIME);
        }
        // Continuing the example with scale 1.5 and grow 0.5: 160 × 1.25 = 200, which equals the
        // cap min(200, 300) = 200.
        float r = Math.min(radius * (1f + (scale - 1f) * grow), maxRadius);
        canvas.drawCircle(cx, cy, r, discPaint);
        float blade = r * 0.7f;
        bounds.set(cx - blade, cy - blade, cx + blade, cy + blade);
        // 0.6 degrees per millisecond is 600 degrees per second; the three 40-degree wedges sit
        // 120 degrees apart.
        float angle = time * 0.6f;
        for (int i = 0; i < 3; i++) {
            canvas.drawArc(bounds, angle + i * 120, 40, true, bladePaint);
        }
    }

    @Override
    public void onEnd() {
        if (listener != null) {
            listener.onAnimationEnd();
        }
    }
}
