/*
 * Stand-in for the AnyThink ad SDK (com.anythink.nativead.api.NativeAd), which no package registry
 * serves. Plain: renders through the renderer it is given into the ATNativeAdView; prepare() makes the
 * click views (the whole ad view when none are given) report clicks, and reports the impression on
 * the main looper.
 */
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.StandInAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.List;

public class NativeAd {
    /** The network type the stand-in hands to renderers. */
    public static final int NETWORK_TYPE = 0;

    private final CustomNativeAd customNativeAd;
    private final ATAdInfo info;
    private ATNativeEventListener listener;

    NativeAd(CustomNativeAd customNativeAd, ATAdInfo info) {
        this.customNativeAd = customNativeAd;
        this.info = info;
    }

    public void setNativeEventListener(ATNativeEventListener listener) {
        this.listener = listener;
    }

    public void renderAdView(ATNativeAdView view, ATNativeAdRenderer<CustomNativeAd> renderer) {
        View content = renderer.createView(view.getContext(), NETWORK_TYPE);
        view.removeAllViews();
        view.addView(content);
        renderer.renderAdView(content, customNativeAd);
    }

    public void prepare(ATNativeAdView view, List<View> clickViews, FrameLayout.LayoutParams layoutParams) {
        View.OnClickListener onClick = v -> {
            if (listener != null) listener.onAdClicked(view, info);
        };
        if (clickViews == null || clickViews.isEmpty()) {
            view.setOnClickListener(onClick);
        } else {
            for (View clickView : clickViews) {
                clickView.setOnClickListener(onClick);
            }
        }
        StandInAd.MAIN.post(() -> {
            if (listener != null) listener.onAdImpressed(view, info);
        });
    }

    /**
     * Only the listener is dropped here; the AnyThink SDK also releases the ad it holds.
     */
    public void destory() {
        listener = null;
    }
}
