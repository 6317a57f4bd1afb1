// Stand-in for the lock-screen library (com.cb.locker): keeps the fragment provider that the app
// hands in and the two scene switches (clean and charging) that the app reads and writes.
package com.cb.locker;

import android.content.Context;

public class LockHelper {
    public static boolean isLockEnabled;
    public static boolean isChargingEnabled;

    private static LockerFragmentProvider provider;

    public static void init(Context context, LockerFragmentProvider fragmentProvider) {
        provider = fragmentProvider;
    }

    public static LockerFragmentProvider getProvider() {
        return provider;
    }
}
