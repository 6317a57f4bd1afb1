package com.ralrobex.shortcut;

import com.ralrobex.anim.AnimScene;

/**
 * Target of the power boost shortcut and of the boost widget: the same boost, shown with the
 * widget animation.
 */
public class ShortcutPowerBoostActivity extends ShortcutBoostAniActivity {

    @Override
    protected AnimScene createAnimView() {
        ShortcutWidgetAnimView view = new ShortcutWidgetAnimView(this);
        view.setListener(this);
        return view;
    }
}
