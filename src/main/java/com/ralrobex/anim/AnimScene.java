package com.ralrobex.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that draws its layers in order and runs them on one clock. Subclasses add their layers in
 * onInitLayers, which runs on the first start(); each start() resets the layers and plays them from
 * time 0 until the longest one is done.
 */
public class AnimScene extends View {

    /**
     * One drawn part of a scene. It draws itself for a time since the start and is told when the
     * scene's animation ends.
     */
    public abstract static class Layer {
        protected final AnimScene scene;

        protected Layer(AnimScene scene) {
            this.scene = scene;
        }

        public abstract long getDuration();

        public abstract void draw(Canvas canvas, long time);

        public void reset() {
        }

        public void onEnd() {
        }
    }

    private final List<Layer> layers = new ArrayList<>();
    private boolean layersInitialized;
    private ValueAnimator animator;
    private long time;

    public AnimScene(Context context) {
        super(context);
    }

    protected void onInitLayers() {
    }

    protected void onReset() {
        time = 0;
        for (Layer layer : layers) {
            layer.reset();
        }
    }

    public void addLayer(Layer layer) {
        layers.add(layer);
    }

    public void start() {
        if (!layersInitialized) {
            layersInitialized = true;
            onInitLayers();
        }
        stop();
        onReset();
        long duration = 0;
        for (Layer layer : layers) {
            duration = Math.max(duration, layer.getDuration());
        }
        final ValueAnimator anim = ValueAnimator.ofFloat(0f, duration);
        anim.setDuration(duration);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                time = ((Float) animation.getAnimatedValue()).longValue();
                invalidate();
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (canceled || animator != anim) {
                    return;
                }
                animator = null;
                for (Layer layer : new ArrayList<>(layers)) {
                    layer.onEnd();
                }
            }
        });
        animator = anim;
        anim.start();
    }

    public void stop() {
        if (animator != null) {
            ValueAnimator anim = animator;
            animator = null;
            anim.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Layer layer : layers) {
            layer.draw(canvas, time);
        }
    }
}
