package com.ralrobex.service;

import android.content.Context;

/**
 * Start-up entry of services: nothing to set up.
 */
public class ServiceHelper {

    public static void init(Context appContext) {
    }
}
