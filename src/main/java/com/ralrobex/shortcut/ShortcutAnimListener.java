package com.ralrobex.shortcut;

/**
 * Told by ShortcutBoostAnimLayer when its boost animation has played to the end.
 */
public interface ShortcutAnimListener {
    void onAnimationEnd();
}
