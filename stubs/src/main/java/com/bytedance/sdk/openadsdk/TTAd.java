// Stand-in for the Pangle (TT) ad SDK: answers every load with one plain placeholder ad, no network.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

/** What every loaded ad offers: its view, a full-screen show, and its events. */
public interface TTAd {
    interface AdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdClose();
    }

    void setInteractionListener(AdInteractionListener listener);

    View getAdView();

    void showFullScreen(Activity activity);
}
