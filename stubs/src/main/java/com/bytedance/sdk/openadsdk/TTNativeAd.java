// Stand-in for the Pangle (TT) ad SDK: answers every load with one plain placeholder ad, no network.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** An ad the app lays out itself from these parts. */
public interface TTNativeAd extends TTAd {
    String getTitle();

    String getDescription();

    String getSource();

    String getButtonText();

    int getImageMode();

    TTImage getIcon();

    List<TTImage> getImageList();

    /** Taps on the listed views count as clicks; the ad counts as shown once the group is on screen. */
    void registerViewForInteraction(ViewGroup group, List<View> clickViews, List<View> creativeViews);
}
