package com.ralrobex.function.wifi;

/**
 * Wi-Fi switch detection: nothing to start.
 */
public class WifiSwitchDetector {

    public static void startDetect() {
    }
}
