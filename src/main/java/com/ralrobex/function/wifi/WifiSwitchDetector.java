package com.ralrobex.function.wifi;

/**
 * Wi-Fi switch detection: records that it was started.
 */
public class WifiSwitchDetector {

    private static boolean detecting;

    public static void startDetect() {
        detecting = true;
    }
}
