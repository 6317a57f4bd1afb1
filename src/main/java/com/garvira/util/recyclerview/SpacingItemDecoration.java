/*
 * Adds a fixed gap on all four sides of each RecyclerView item. The gap is converted once from dp
 * to pixels with the system display density.
 */
package com.garvira.util.recyclerview;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the same gap, given in dp, around every item.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    public enum Mode {
        grid
    }

    private final int space;

    public SpacingItemDecoration(int spaceDp, Mode mode) {
        // At density 2.75, 8 dp gives round(22.0) = 22 px.
        this.space = Math.round(spaceDp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring items each add the gap, so they sit 2 × space apart.
        outRect.set(space, space, space, space);
    }
}
