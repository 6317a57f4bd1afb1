// Stand-in for the lock-screen library (com.cb.locker): the app hands out the fragment each lock scene shows.
package com.cb.locker;

import android.support.v4.app.Fragment;

public interface LockerFragmentProvider {
    Fragment getChargingFragment();

    Fragment getLockFragment();
}
