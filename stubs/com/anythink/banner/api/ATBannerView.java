/*
 * Stand-in for the AnyThink ad SDK (com.anythink.banner.api.ATBannerView), which no package registry
 * serves. Plain: loadAd() loads on the main looper, then shows a labelled placeholder banner inside
 * this view and reports loaded and shown; a tap on it reports a click.
 */
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.AdError;
import com.anythink.core.api.StandInAd;

public class ATBannerView extends FrameLayout {
    private StandInAd ad = new StandInAd(null);
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        ad = new StandInAd(placementId);
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ad.load(new StandInAd.LoadCallback() {
            @Override
            public void onLoaded() {
                ad.consume();
                TextView banner = new TextView(getContext());
                banner.setText("AD");
                banner.setGravity(Gravity.CENTER);
                banner.setTextColor(Color.WHITE);
                banner.setBackgroundColor(Color.GRAY);
                banner.setOnClickListener(v -> {
                    if (listener != null) listener.onBannerClicked(ad.info());
                });
                removeAllViews();
                addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                if (listener != null) {
                    listener.onBannerLoaded();
                    listener.onBannerShow(ad.info());
                }
            }

            @Override
            public void onFailed(AdError error) {
                if (listener != null) listener.onBannerFailed(error);
            }
        });
    }
}
