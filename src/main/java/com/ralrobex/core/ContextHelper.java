package com.ralrobex.core;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The application context as handed to helpers that must not hold the Application itself.
 */
public class ContextHelper extends ContextWrapper {

    public ContextHelper(Context base) {
        super(base);
    }
}
