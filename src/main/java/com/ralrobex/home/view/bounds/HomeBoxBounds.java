package com.ralrobex.home.view.bounds;

import android.graphics.Rect;

/**
 * The bounds of the home page box, as last reported by the layout that holds it, relative to that
 * layout.
 */
public class HomeBoxBounds {
    private final Rect bounds = new Rect();

    public void update(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
    }

    public Rect getBounds() {
        return new Rect(bounds);
    }
}
