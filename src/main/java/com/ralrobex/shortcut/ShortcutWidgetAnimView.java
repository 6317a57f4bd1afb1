/*
 * Runs an animation scene with a single ShortcutBoostAnimLayer that uses shortcut_boost_padding
 * for both padding arguments. Its scale is read from the shortcut_widget_scale_size dimension when
 * the layers are initialised. setListener keeps a listener set before the layer exists and hands
 * it over in onInitLayers.
 */
package com.ralrobex.shortcut;

import android.content.Context;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.anim.AnimScene;

public class ShortcutWidgetAnimView extends AnimScene {
    private ShortcutBoostAnimLayer animLayer;
    private ShortcutAnimListener listener;
    /**
     * Kept for the resource lookup in onInitLayers.
     */
    private Context context;

    public ShortcutWidgetAnimView(Context context) {
        super(context);
        this.context=context;
    }

    public void setListener(ShortcutAnimListener listener) {
        if (animLayer == null) {
            this.listener = listener;
            return;
        }
        animLayer.setListener(listener);
    }

    @Override
    protected void onInitLayers() {
        super.onInitLayers();
        animLayer = new ShortcutBoostAnimLayer(this,
                R.dimen.shortcut_boost_padding,
                R.dimen.shortcut_boost_padding,
                context.getResources().getDimension(R.dimen.shortcut_widget_scale_size));
        if (listener != null) {
            animLayer.setListener(listener);
        }
        addLayer(animLayer);
    }

    @Override
    protected void onReset() {
        super.onReset();
    }
}
