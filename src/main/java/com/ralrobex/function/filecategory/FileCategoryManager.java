package com.ralrobex.function.filecategory;

import android.content.Context;

/**
 * Start-up entry of file categories: nothing to set up.
 */
public class FileCategoryManager {

    public static void init(Context appContext) {
    }
}
