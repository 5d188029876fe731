/*
 * Stand-in for the AnyThink ad SDK (com.anythink.nativead.api.ATNative), which no package registry
 * serves. Plain: makeAdRequest() makes an ad ready and reports loaded on the main looper;
 * getNativeAd() hands the ready ad out once (null when none is ready).
 */
package com.anythink.nativead.api;

import android.content.Context;

import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;

import java.util.Map;

public class ATNative {
    private final Context context;
    private final StandInAd ad;
    private final ATNativeNetworkListener listener;

    public ATNative(Context context, String placementId, ATNativeNetworkListener listener) {
        this.context = context;
        this.ad = new StandInAd(placementId);
        this.listener = listener;
    }

    /** The stand-in's ads have no size to fit, so the extras are not kept. */
    public void setLocalExtra(Map<String, Object> localExtra) {
    }

    public void makeAdRequest() {
        ad.load(new StandInAd.LoadCallback() {
            @Override
            public void onLoaded() {
                if (listener != null) listener.onNativeAdLoaded();
            }

            @Override
            public void onFailed(AdError error) {
                if (listener != null) listener.onNativeAdLoadFail(error);
            }
        });
    }

    public NativeAd getNativeAd() {
        if (!ad.consume()) {
            return null;
        }
        return new NativeAd(new CustomNativeAd(context), ad.info());
    }
}
