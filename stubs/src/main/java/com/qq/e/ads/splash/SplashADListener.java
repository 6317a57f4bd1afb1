// Stand-in for the GDT ad SDK: answers every load with one plain placeholder ad, no network.
package com.qq.e.ads.splash;

import com.qq.e.comm.util.AdError;

public interface SplashADListener {
    void onADPresent();

    void onNoAD(AdError error);

    void onADExposure();

    void onADClicked();

    void onADTick(long millisLeft);

    void onADDismissed();
}
