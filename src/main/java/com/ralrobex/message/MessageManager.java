package com.ralrobex.message;

/**
 * Start-up entry of messages: records that it was set up.
 */
public class MessageManager {

    private static boolean initialized;

    public static void init() {
        initialized = true;
    }
}
