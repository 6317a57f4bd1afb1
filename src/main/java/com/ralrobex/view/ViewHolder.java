package com.ralrobex.view;

import android.view.View;

/**
 * Holds one list row's view so its children are looked up once.
 */
public class ViewHolder {
    protected View contentView;

    public ViewHolder(View contentView) {
        this.contentView = contentView;
    }

    public View getContentView() {
        return contentView;
    }

    public View findView(int id) {
        return contentView.findViewById(id);
    }
}
