/*
 * Part of the stand-in for the AnyThink ad SDK, which no package registry serves: the load and show
 * cycle the stand-in's interstitial, reward video, native and banner ads share. load() makes the ad
 * ready and reports on the main looper; show() uses the ad up until it is loaded again.
 */
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

public class StandInAd {
    /** How long a shown ad's video plays before it ends and closes. */
    public static final long VIDEO_DURATION_MS = 3000L;

    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface LoadCallback {
        void onLoaded();

        void onFailed(AdError error);
    }

    public final String placementId;
    private boolean loading;
    private boolean ready;

    public StandInAd(String placementId) {
        this.placementId = placementId;
    }

    public void load(LoadCallback callback) {
        if (placementId == null || placementId.isEmpty()) {
            MAIN.post(() -> callback.onFailed(new AdError(AdError.PLACEMENT_ID_EMPTY, "placement id is empty")));
            return;
        }
        if (loading) {
            MAIN.post(() -> callback.onFailed(new AdError(AdError.LOADING, "ad is loading")));
            return;
        }
        loading = true;
        MAIN.post(() -> {
            loading = false;
            ready = true;
            callback.onLoaded();
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Uses the ready ad up; false when none was ready. */
    public boolean consume() {
        if (!ready) {
            return false;
        }
        ready = false;
        return true;
    }

    public ATAdInfo info() {
        return new ATAdInfo(placementId);
    }
}
