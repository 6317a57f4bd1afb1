/*
 * Binds a list of PanelItem entries to RecyclerView rows inflated from main_panel_item. Each row
 * shows the item's icon and title, and a tap sends the item to the PanelItemListener given at
 * construction. The list is held as passed, so after changing it the caller must call the
 * adapter's notify methods. Type and id travel with the item for the listener to act on.
 */
package com.garvira.ui.activity.main.bottom;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cleanmaster.cleanupspeedup.R;

import java.util.List;

/**
 * Grid items of the main screen: an icon over a title; a tap goes to the listener.
 */
public class BottomPanelAdapter extends RecyclerView.Adapter<BottomPanelAdapter.ItemHolder> {

    private final List<PanelItem> items;
    private final PanelItemListener listener;

    public BottomPanelAdapter(List<PanelItem> items, PanelItemListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.main_panel_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        // The item is captured on every bind, so a recycled holder gets a new click listener
        // pointing at the item it now shows, not the one it first showed.
        final PanelItem item = items.get(position);
        holder.icon.setImageResource(item.iconResId);
        holder.title.setText(item.title);
        holder.itemView.setOnClickListener(v -> listener.onItemClick(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        ItemHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder here, so each bind only sets content.
            icon = itemView.findViewById(R.id.panel_item_icon);
            title = itemView.findViewById(R.id.panel_item_title);
        }
    }

    public static class PanelItem {
        private final String title;
        private final int iconResId;
        private final int type;
        private final int id;

        public PanelItem(String title, int iconResId, int type, int id) {
            this.title = title;
            this.iconResId = iconResId;
            this.type = type;
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public int getId() {
            return id;
        }
    }

    public interface PanelItemListener {
        void onItemClick(PanelItem item);
    }
}
