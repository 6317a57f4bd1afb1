// Stand-in for the GDT ad SDK: answers every load with one plain placeholder ad, no network.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import adstub.PlaceholderAd;

/** One express ad: render() puts the placeholder block in it; closing takes the view off screen. */
public class NativeExpressADView extends FrameLayout {
    private final PlaceholderAd ad = new PlaceholderAd();
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        float dp = context.getResources().getDisplayMetrics().density;
        setLayoutParams(new ViewGroup.LayoutParams(size.getWidth() > 0 ? (int) (size.getWidth() * dp) : size.getWidth(),
                size.getHeight() > 0 ? (int) (size.getHeight() * dp) : size.getHeight()));
        final NativeExpressADView self = this;
        ad.setEvents(new PlaceholderAd.Events() {
            @Override
            public void onShown() {
                listener.onADExposure(self);
            }

            @Override
            public void onClicked() {
                listener.onADClicked(self);
            }

            @Override
            public void onClosed() {
                if (getParent() instanceof ViewGroup) {
                    ((ViewGroup) getParent()).removeView(self);
                }
                listener.onADClosed(self);
            }
        });
    }

    public void render() {
        if (getChildCount() == 0) {
            addView(ad.createView(getContext()));
        }
        listener.onRenderSuccess(this);
    }
}
