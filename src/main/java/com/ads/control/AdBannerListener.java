/*
 * Drives the visibility of one banner slot from banner callbacks. On load it hides the optional
 * shimmer and shows the ad container, and on failure it hides both. On close it takes the banner
 * view out of whatever parent holds it. The remaining callbacks do nothing.
 */
package com.ads.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.facebook.shimmer.ShimmerFrameLayout;

class AdBannerListener implements ATBannerListener {
    /**
     * May be null, since the caller passes whatever findViewById returned. Each use is guarded.
     */
    final ShimmerFrameLayout containerShimmer;
    final LinearLayout adContainer;
    final ATBannerView bannerView;
    final AdHelper adHelper;

    AdBannerListener(AdHelper adHelper, ShimmerFrameLayout containerShimmer, LinearLayout adContainer, ATBannerView bannerView) {
        this.adHelper = adHelper;
        this.containerShimmer = containerShimmer;
        this.adContainer = adContainer;
        this.bannerView = bannerView;
    }

    @Override
    public void onBannerLoaded() {
        // Guarded because the layout may have no shimmer. The shimmer is stopped before it is
        // hidden, so its animation does not keep running while the view is gone.
        if (containerShimmer != null) {
            containerShimmer.stopShimmer();
            containerShimmer.setVisibility(View.GONE);
        }
        adContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBannerFailed(AdError adError) {
        adContainer.setVisibility(View.GONE);
        if (containerShimmer != null) {
            containerShimmer.stopShimmer();
            containerShimmer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBannerClicked(ATAdInfo entity) {

    }

    @Override
    public void onBannerShow(ATAdInfo entity) {

    }

    @Override
    public void onBannerClose(ATAdInfo entity) {
        // The parent check keeps a second close, or a close after the view was already removed,
        // from casting and dereferencing null.
        if (bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
    }

    @Override
    public void onBannerAutoRefreshed(ATAdInfo entity) {

    }

    @Override
    public void onBannerAutoRefreshFail(AdError adError) {

    }
}
