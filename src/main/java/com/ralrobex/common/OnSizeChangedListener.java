package com.ralrobex.common;

import android.view.View;

/**
 * Told when a view's size changes.
 */
public interface OnSizeChangedListener {
    void onSizeChanged(View view, int w, int h, int oldw, int oldh);
}
