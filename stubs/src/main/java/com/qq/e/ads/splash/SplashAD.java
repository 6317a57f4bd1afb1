// Stand-in for the GDT ad SDK: answers every load with one plain placeholder ad, no network.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import adstub.PlaceholderAd;

/** A splash ad: showAd puts the block in the container (present, then exposure); close dismisses. */
public class SplashAD {
    private final PlaceholderAd ad = new PlaceholderAd();
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener) {
        this.posId = posId;
        this.listener = listener;
        ad.setEvents(new PlaceholderAd.Events() {
            @Override
            public void onShown() {
                listener.onADExposure();
            }

            @Override
            public void onClicked() {
                listener.onADClicked();
            }

            @Override
            public void onClosed() {
                listener.onADDismissed();
            }
        });
    }

    /** Nothing to fetch ahead: the placeholder is made when shown. */
    public void preLoad() {
    }

    public void showAd(ViewGroup container) {
        if (TextUtils.isEmpty(posId)) {
            PlaceholderAd.answer(() -> listener.onNoAD(new AdError(AdError.NO_POS_ID, "no pos id")));
            return;
        }
        listener.onADPresent();
        container.addView(ad.createView(container.getContext()), new FrameLayout.LayoutParams(-1, -1));
    }
}
