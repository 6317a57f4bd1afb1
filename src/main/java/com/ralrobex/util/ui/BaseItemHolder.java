package com.ralrobex.util.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ralrobex.view.ViewHolder;

/**
 * A row holder that inflates its own layout and looks up its views in findViews.
 */
public abstract class BaseItemHolder<T> extends ViewHolder {
    protected Context context;

    public BaseItemHolder(Context context, int layoutId, ViewGroup parent) {
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
        this.context = context;
        findViews();
    }

    public abstract void findViews();
}
