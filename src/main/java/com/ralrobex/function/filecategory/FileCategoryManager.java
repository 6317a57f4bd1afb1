package com.ralrobex.function.filecategory;

import android.content.Context;

/**
 * Start-up entry of file categories: keeps the application context it is given.
 */
public class FileCategoryManager {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
