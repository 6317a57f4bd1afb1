package com.ralrobex.permission;

public interface PermissionCallback {

    void onGranted(String permission);

    /**
     * neverAsk: the user chose not to be asked again, so only the system settings can grant it.
     */
    void onDenied(String permission, boolean neverAsk);
}
