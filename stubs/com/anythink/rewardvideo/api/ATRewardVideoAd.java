/*
 * Stand-in for the AnyThink ad SDK (com.anythink.rewardvideo.api.ATRewardVideoAd), which no package
 * registry serves. Plain: load() makes the ad ready and reports loaded on the main looper; show()
 * reports play start at once and, a video's few seconds later on the main looper, the play end, the
 * reward and the close; the ad is used up until loaded again.
 */
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAd;

public class ATRewardVideoAd {
    private final StandInAd ad;
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        ad = new StandInAd(placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        ad.load(new StandInAd.LoadCallback() {
            @Override
            public void onLoaded() {
                if (listener != null) listener.onRewardedVideoAdLoaded();
            }

            @Override
            public void onFailed(AdError error) {
                if (listener != null) listener.onRewardedVideoAdFailed(error);
            }
        });
    }

    public boolean isAdReady() {
        return ad.isReady();
    }

    /**
     * The activity is ignored and every show ends in onReward after a fixed delay, while the
     * AnyThink SDK plays the video full-screen over the activity.
     */
    public void show(Activity activity) {
        if (!ad.consume()) {
            return;
        }
        ATAdInfo info = ad.info();
        if (listener != null) {
            listener.onRewardedVideoAdPlayStart(info);
        }
        StandInAd.MAIN.postDelayed(() -> {
            if (listener != null) {
                listener.onRewardedVideoAdPlayEnd(info);
                listener.onReward(info);
                listener.onRewardedVideoAdClosed(info);
            }
        }, StandInAd.VIDEO_DURATION_MS);
    }
}
