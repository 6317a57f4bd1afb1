/*
 * Does BaseAdapter's row recycling once for all subclasses. getView either creates a holder and
 * stores it as the row's tag, or takes it back from a recycled row, then always binds the item at
 * that position.
 */
package com.ralrobex.util.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralrobex.view.ViewHolder;

import java.util.List;

/**
 * A list adapter over a list of items; rows are made by onCreateViewHolder, reused through the
 * holder kept as the row's tag, and filled by onBindViewHolder.
 */
public abstract class BaseListAdapter extends BaseAdapter {
    protected Context context;
    protected List<?> datas;

    public BaseListAdapter(Context context, List<?> datas) {
        this.context = context;
        this.datas = datas;
    }

    public abstract void onBindViewHolder(int position, Object item, ViewHolder holder);

    public abstract ViewHolder onCreateViewHolder(ViewGroup parent);

    @Override
    public int getCount() {
        // A null list shows as empty.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they change whenever items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = onCreateViewHolder(parent);
            convertView = holder.getContentView();
            // The tag is what lets a recycled row give back its holder in the else branch.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs for new and reused rows alike, so a bind must set every view it ever changes.
        onBindViewHolder(position, getItem(position), holder);
        return convertView;
    }
}
