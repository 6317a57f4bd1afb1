package com.ralrobex.language;

import android.content.Context;

/**
 * The app's language: keeps the context it is given.
 */
public class LanguageManager {

    private final Context context;

    public LanguageManager(Context context) {
        this.context = context.getApplicationContext();
    }
}
