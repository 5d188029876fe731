/*
 * Stand-in for the AnyThink ad SDK (com.anythink.interstitial.api.ATInterstitial), which no package
 * registry serves. Plain: load() makes the ad ready and reports loaded on the main looper; show()
 * reports show and video start at once and, a video's few seconds later on the main looper, the video
 * end and the close; the ad is used up until loaded again.
 */
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAd;

public class ATInterstitial {
    private final StandInAd ad;
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        ad = new StandInAd(placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void load() {
        ad.load(new StandInAd.LoadCallback() {
            @Override
            public void onLoaded() {
                if (listener != null) listener.onInterstitialAdLoaded();
            }

            @Override
            public void onFailed(AdError error) {
                if (listener != null) listener.onInterstitialAdLoadFail(error);
            }
        });
    }

    public boolean isAdReady() {
        return ad.isReady();
    }

    /**
     * The activity is ignored here and no click is ever reported, while the AnyThink SDK shows the
     * ad full-screen over the activity.
     */
    public void show(Activity activity) {
        if (!ad.consume()) {
            return;
        }
        ATAdInfo info = ad.info();
        if (listener != null) {
            listener.onInterstitialAdShow(info);
            listener.onInterstitialAdVideoStart(info);
        }
        StandInAd.MAIN.postDelayed(() -> {
            if (listener != null) {
                listener.onInterstitialAdVideoEnd(info);
                listener.onInterstitialAdClose(info);
            }
        }, StandInAd.VIDEO_DURATION_MS);
    }
}
