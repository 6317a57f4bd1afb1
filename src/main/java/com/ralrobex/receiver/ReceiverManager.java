package com.ralrobex.receiver;

import android.content.Context;

/**
 * Start-up entry of receivers: nothing to set up.
 */
public class ReceiverManager {

    public static void init(Context appContext) {
    }
}
