package com.ralrobex.function.duplicatephoto;

/**
 * Start-up entry of duplicate photos: records that it was set up.
 */
public class DuplicatePhotoManager {

    private static boolean initialized;

    public static void init() {
        initialized = true;
    }
}
