// Stand-in for the GDT ad SDK: answers every load with one plain placeholder ad, no network.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.text.TextUtils;

import com.qq.e.comm.util.AdError;

import adstub.PlaceholderAd;

/** A full-screen ad: loadAD answers on the main thread; show covers the activity with the block. */
public class UnifiedInterstitialAD {
    private final PlaceholderAd ad = new PlaceholderAd();
    private final String posId;
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
        ad.setEvents(new PlaceholderAd.Events() {
            @Override
            public void onShown() {
                listener.onADOpened();
                listener.onADExposure();
            }

            @Override
            public void onClicked() {
                listener.onADClicked();
            }

            @Override
            public void onClosed() {
                listener.onADClosed();
            }
        });
    }

    public void loadAD() {
        PlaceholderAd.answer(() -> {
            if (TextUtils.isEmpty(posId)) {
                listener.onNoAD(new AdError(AdError.NO_POS_ID, "no pos id"));
            } else {
                listener.onADReceive();
            }
        });
    }

    public void show(Activity activity) {
        ad.showFullScreen(activity);
    }
}
