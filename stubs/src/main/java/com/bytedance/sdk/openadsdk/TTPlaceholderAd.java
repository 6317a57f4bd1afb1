// Stand-in for the Pangle (TT) ad SDK: answers every load with one plain placeholder ad, no network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

import adstub.PlaceholderAd;

/** The one ad the stand-in answers with, whatever kind was asked for. */
class TTPlaceholderAd extends PlaceholderAd implements TTBannerAd, TTFeedAd, TTFullScreenVideoAd,
        TTInteractionAd, TTNativeExpressAd, TTRewardVideoAd, TTSplashAd {

    private final Context context;
    private View view;

    TTPlaceholderAd(Context context) {
        this.context = context;
    }

    @Override
    public void setInteractionListener(final AdInteractionListener listener) {
        setEvents(listener == null ? null : new Events() {
            @Override
            public void onShown() {
                listener.onAdShow();
            }

            @Override
            public void onClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onClosed() {
                listener.onAdClose();
            }
        });
    }

    @Override
    public View getAdView() {
        if (view == null) {
            view = createView(context);
        }
        return view;
    }

    @Override
    public String getTitle() {
        return "Ad";
    }

    @Override
    public String getDescription() {
        return "Placeholder ad";
    }

    @Override
    public String getSource() {
        return "TT";
    }

    @Override
    public String getButtonText() {
        return "Open";
    }

    /** 5: the ad's own view (getAdView) carries the creative. */
    @Override
    public int getImageMode() {
        return 5;
    }

    @Override
    public TTImage getIcon() {
        // This stub always returns null; a Pangle native ad returns the icon image that came with
        // the ad.
        return null;
    }

    @Override
    public List<TTImage> getImageList() {
        // This stub gives no images; a Pangle native ad lists the creative images it was served
        // with.
        return Collections.emptyList();
    }

    @Override
    public void registerViewForInteraction(ViewGroup group, List<View> clickViews, List<View> creativeViews) {
        for (View v : clickViews) {
            v.setOnClickListener(x -> clicked());
        }
        for (View v : creativeViews) {
            v.setOnClickListener(x -> clicked());
        }
        shownWhenAttached(group);
    }
}
