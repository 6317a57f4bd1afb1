/*
 * Runs an animation scene that holds a single ShortcutBoostAnimLayer, built in onInitLayers with
 * the boost padding dimensions and a 1.05 scale. A listener set before the layer exists is kept in
 * a field and handed to the layer when it is created. After that, setListener passes it straight
 * to the layer.
 */
package com.ralrobex.shortcut;

import android.content.Context;

import cleanmaster.cleanupspeedup.R;

import com.ralrobex.anim.AnimScene;

public class ShortcutBoostAnimView extends AnimScene {
    private ShortcutBoostAnimLayer animLayer;
    private ShortcutAnimListener listener;


    public ShortcutBoostAnimView(Context context) {
        super(context);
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
        animLayer = new ShortcutBoostAnimLayer(this, R.dimen.shortcut_boost_padding_left,
                R.dimen.shortcut_boost_padding_top, 1.05f);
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
