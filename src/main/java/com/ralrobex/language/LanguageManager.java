package com.ralrobex.language;

import android.content.Context;

/**
 * The app's language: nothing to set up.
 */
public class LanguageManager {

    public LanguageManager(Context context) {
    }
}
