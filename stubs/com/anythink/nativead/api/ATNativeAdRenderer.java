/*
 * Stand-in for the AnyThink ad SDK (com.anythink.nativead.api.ATNativeAdRenderer), which no package
 * registry serves: the app's renderer creates the ad's view and fills it from the ad.
 */
package com.anythink.nativead.api;

import android.content.Context;
import android.view.View;

import com.anythink.nativead.unitgroup.api.CustomNativeAd;

public interface ATNativeAdRenderer<T extends CustomNativeAd> {
    View createView(Context context, int networkType);

    void renderAdView(View view, T ad);
}
