package com.ralrobex.util;

import android.view.Window;
import android.view.WindowManager;

public class WindowUtils {

    /**
     * Immersive: full screen, the status bar hidden. Otherwise the status bar shows again.
     */
    public static void applyStyle(Window window, boolean immersive) {
        if (immersive) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
