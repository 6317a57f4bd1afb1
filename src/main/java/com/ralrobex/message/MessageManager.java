package com.ralrobex.message;

/**
 * Start-up entry of messages: nothing to set up.
 */
public class MessageManager {

    public static void init() {
    }
}
