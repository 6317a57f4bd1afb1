package com.ralrobex.function.duplicatephoto;

/**
 * Start-up entry of duplicate photos: nothing to set up.
 */
public class DuplicatePhotoManager {

    public static void init() {
    }
}
