/*
 * Keeps one shared set of ad objects: two interstitials, a rewarded video and up to two native
 * ads, all built from the unit ids in the static config. Show calls check a per-kind cooldown and
 * whether the ad is ready. They store the caller's listener before showing, and the SDK callbacks
 * later notify that listener and request the next load. Every ad object is created only when a
 * load receives a non-null Activity, so init alone creates nothing on first use. A main-looper
 * handler shows an interstitial after the main activity has been idle for a while.
 */
package com.ads.control;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.NativeAd;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.facebook.shimmer.ShimmerFrameLayout;

import inx.ad.AdEvents;
import inx.app.BaseApp;
import inx.common.bus.BusEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdHelper {
    private static final String TAG = AdHelper.class.getSimpleName();
    private static AdHelper instance;
    /**
     * Replaced by init. Unit ids are read only when an ad object is built, so later changes affect
     * only objects built afterwards.
     */
    public static AdConfig config = new AdConfig();

    public static class AdConfig {
        public String appKey = "";
        public String appId = "";
        public String adUnitNative = "";
        public String adUnitNative2 = "";
        public String adUnitInterstitial = "";
        public String adUnitInterstitialHalf = "";
        public String adUnitRewardVideo = "";
        public String adUnitBanner = "";
        public String adUnitSplash = "";
        public String CSJ_APP_ID = "";
        public String CHANNEL = "";

    }

    /**
     * A load failure whose code equals this value is ignored and gets no retry.
     */
    public static final String AD_ERROR_LOADING = "2005";
    /**
     * Each field holds the listener passed to the most recent successful show of that kind. The
     * close and reward callbacks read it, so a later show replaces the earlier listener.
     */
    private AdCloseListener adCloseListenerInterstitial;
    private AdCloseListener adCloseListenerInterstitialHalf;
    private AdRewardListener adCloseListenerRV;

    ATInterstitial mPublisherInterstitialAd;


    ATInterstitial mPublisherInterstitialAdHalf;

    ATRewardVideoAd mPublisherRewardAd;

    /**
     * Timestamps in epoch milliseconds of the last show, plus the minimum gap before the next one.
     * With interval 1000 and a show at 10000, a show is allowed again only once the time is past
     * 11000.
     */
    public static long timeShowInterstitial = 0;
    public static long timeShowIntervalInterstitial = 1 * 1000;
    public static long timeShowInterstitialHalf = 0;
    public static long timeShowIntervalInterstitialHalf = 1 * 1000;
    public static long timeShowRV = 0;
    public static long timeShowIntervalRV = 1 * 1000;

    /**
     * Each flag is set on the first failed load of its kind and is not cleared anywhere here, so
     * only one automatic retry ever happens per kind. The banner flag is never read.
     */
    private boolean isReloadedInterstitial = false;
    private boolean isReloadedInterstitialHalf = false;
    private boolean isReloadedRV = false;
    private boolean isReloadedBanner = false;
    private ATNative nativeAd;
    private ATNative nativeAd2;

    private AdHelper() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static AdHelper getInstance() {
        if (instance == null) {
            instance = new AdHelper();
        }
        return instance;
    }

    /**
     * The loads run with a null activity. They therefore only reload ad objects that already
     * exist, which on a first init is none.
     */
    public void init(Context context, AdConfig _config) {
        config = _config;
        ATSDK.init(context, config.appId, config.appKey);
        loadInterstitialAd();
        loadInterstitialAdHalf();
        loadRewardAd();
    }

    public void loadInterstitialAd() {
        loadInterstitialAd(null);
    }

    public void loadInterstitialAd(Activity activity) {
        loadInterstitial(activity, false);
    }

    public boolean showInterstitialAd(Activity activity, AdCloseListener adCloseListener) {
        return showInterstitial(activity, adCloseListener, false);
    }

    /**
     * True only when the object exists and the SDK reports an ad ready to show.
     */
    public boolean isLoadedInterstitialAd() {
        return mPublisherInterstitialAd != null && mPublisherInterstitialAd.isAdReady();
    }

    private boolean canShowInterstitialAd() {
        return isLoadedInterstitialAd();
    }

    public void loadInterstitialAdHalf() {
        loadInterstitialAdHalf(null);
    }

    public void loadInterstitialAdHalf(Activity activity) {
        loadInterstitial(activity, true);
    }

    // Builds and loads the interstitial, or with half the half one.
    private void loadInterstitial(Activity activity, boolean half) {
        // The half flag chooses which field and unit id are used. The rest of the load path is
        // shared.
        ATInterstitial ad = half ? mPublisherInterstitialAdHalf : mPublisherInterstitialAd;
        // An activity is needed to construct the SDK object. Without one and with no existing
        // object, this call does nothing.
        if (ad == null && activity != null) {
            ad = new ATInterstitial(activity, half ? config.adUnitInterstitialHalf : config.adUnitInterstitial);
            // The object is stored before the listener is attached, so the retry and close
            // callbacks find this same object rather than building another.
            if (half) mPublisherInterstitialAdHalf = ad; else mPublisherInterstitialAd = ad;
            ad.setAdListener(new ATInterstitialListener() {
                @Override
                public void onInterstitialAdLoaded() {

                }

                @Override
                public void onInterstitialAdLoadFail(AdError adError) {
                    if (AD_ERROR_LOADING.equals(adError.getCode())) {
                        return;
                    }
                    // Retries once by calling loadInterstitial again with the same activity. The
                    // object already exists, so that call only issues load().
                    if (!(half ? isReloadedInterstitialHalf : isReloadedInterstitial)) {
                        if (half) isReloadedInterstitialHalf = true; else isReloadedInterstitial = true;
                        loadInterstitial(activity, half);
                    }
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo entity) {

                }

                @Override
                public void onInterstitialAdShow(ATAdInfo entity) {

                }

                @Override
                public void onInterstitialAdClose(ATAdInfo entity) {
                    // The listener is read at close time, so it is whichever listener the latest
                    // showInterstitial stored for this kind.
                    AdCloseListener adCloseListener = half ? adCloseListenerInterstitialHalf : adCloseListenerInterstitial;
                    if (adCloseListener != null) {
                        adCloseListener.onAdClosed();
                    }
                    // Requests the next ad right after a close, so a later show has a chance to
                    // find one ready.
                    loadInterstitial(activity, half);
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo entity) {

                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo entity) {

                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {

                }
            });
        }
        if (ad != null) {
            // Skips load() when an ad is already ready. Repeated calls then do not request again
            // while one is waiting.
            if (!ad.isAdReady()) {
                ad.load();
            }
        }
    }

    public boolean showInterstitialAdHalf(Activity activity, AdCloseListener adCloseListener) {
        return showInterstitial(activity, adCloseListener, true);
    }

    // Shows the interstitial, or with half the half one.
    private boolean showInterstitial(Activity activity, AdCloseListener adCloseListener, boolean half) {
        // The cooldown is checked first. Inside the window, nothing is shown or loaded, and the
        // listener is told at once that the ad closed.
        if ((half ? timeShowInterstitialHalf + timeShowIntervalInterstitialHalf : timeShowInterstitial + timeShowIntervalInterstitial) < System.currentTimeMillis()) {
            if (half ? canShowInterstitialAdHalf() : canShowInterstitialAd()) {
                // Stored before show so that onInterstitialAdClose can notify this caller.
                if (half) adCloseListenerInterstitialHalf = adCloseListener; else adCloseListenerInterstitial = adCloseListener;
                (half ? mPublisherInterstitialAdHalf : mPublisherInterstitialAd).show(activity);
                // The timestamp is taken after show() is called, not when the ad actually closes.
                if (half) timeShowInterstitialHalf = System.currentTimeMillis(); else timeShowInterstitial = System.currentTimeMillis();
                return true;
            } else {
                // No ad is ready, so the caller continues immediately as if the ad had closed, and
                // a load is requested for next time.
                if (adCloseListener != null) {
                    adCloseListener.onAdClosed();
                }
                loadInterstitial(activity, half);
            }
        } else {
            if (adCloseListener != null) {
                adCloseListener.onAdClosed();
            }
        }
        return false;
    }

    public boolean isLoadedInterstitialAdHalf() {
        return mPublisherInterstitialAdHalf != null && mPublisherInterstitialAdHalf.isAdReady();
    }

    private boolean canShowInterstitialAdHalf() {
        return isLoadedInterstitialAdHalf();
    }

    private void loadRewardAd() {
        loadRewardAd(null);
    }

    public void loadRewardAd(Activity activity) {
        // Built only once and only when an activity is given. The activity captured here is the
        // one later passed to the loaded event and used for reloads.
        if (this.mPublisherRewardAd == null && activity != null) {
            mPublisherRewardAd = new ATRewardVideoAd(activity, config.adUnitRewardVideo);
            mPublisherRewardAd.setAdListener(new ATRewardVideoListener() {

                @Override
                public void onRewardedVideoAdLoaded() {
                    // Posts the loaded event on the app bus together with the activity that
                    // created the ad.
                    BaseApp.get().getBus().post(BusEvent.of(AdEvents.EVENT_AD_LOADED, activity));
                }

                @Override
                public void onRewardedVideoAdFailed(AdError errorCode) {
                    if (AD_ERROR_LOADING.equals(errorCode.getCode())) {
                        return;
                    }
                    // One retry only, through the same method. The object exists by then, so the
                    // retry only calls load().
                    if (!isReloadedRV) {
                        isReloadedRV = true;
                        loadRewardAd(activity);
                    }
                }

                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                    // The caller's listener hears each event first, then a matching bus event is
                    // posted. Both are skipped or posted independently.
                    if (adCloseListenerRV != null)
                        adCloseListenerRV.onAdShow();
                    BaseApp.get().getBus().post(BusEvent.of(AdEvents.EVENT_AD_OPENED));
                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {

                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo entity) {

                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo entity) {
                    if (adCloseListenerRV != null)
                        adCloseListenerRV.onAdClosed();
                    BaseApp.get().getBus().post(BusEvent.of(AdEvents.EVENT_AD_CLOSED));
                    // Reloads after every close, using the activity captured at creation.
                    loadRewardAd(activity);
                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
                    if (adCloseListenerRV != null)
                        adCloseListenerRV.onAdClick();
                    BaseApp.get().getBus().post(BusEvent.of(AdEvents.EVENT_AD_CLICKED));
                }

                @Override
                public void onReward(ATAdInfo entity) {
                    if (adCloseListenerRV != null)
                        adCloseListenerRV.onAdReward();
                    BaseApp.get().getBus().post(BusEvent.of(AdEvents.EVENT_AD_REWARDED));
                }
            });
        }
        if (mPublisherRewardAd != null) {
            if (!mPublisherRewardAd.isAdReady()) {
                mPublisherRewardAd.load();
            }
        }
    }

    public void showRewardAd(AppCompatActivity activity, AdRewardListener adCloseListener) {
        // Throttled as the interstitials are. When nothing is shown, the listener is closed at
        // once and a load is requested.
        if (timeShowRV + timeShowIntervalRV < System.currentTimeMillis() && canShowRewardAd()) {
            // Stored before show so the play, click, reward and close callbacks reach this caller.
            adCloseListenerRV = adCloseListener;
            mPublisherRewardAd.show(activity);
            timeShowRV = System.currentTimeMillis();
        } else {
            if (adCloseListener != null) {
                adCloseListener.onAdClosed();
            }
            loadRewardAd(activity);
        }
    }

    public boolean isLoadedRewardAd() {
        return mPublisherRewardAd != null && mPublisherRewardAd.isAdReady();
    }

    private boolean canShowRewardAd() {
        return isLoadedRewardAd();
    }


    public void loadBannerFragment(Activity activity, View view) {
        // The banner goes into the LinearLayout banner_container of the view; the shimmer is
        // optional.
        LinearLayout adContainer = view.findViewById(mango.db.R.id.banner_container);
        // A new banner view is created on every call and added to the container. Calling this
        // twice on the same view adds two banners.
        ATBannerView bannerView = new ATBannerView(activity);
        bannerView.setPlacementId(config.adUnitBanner);
        // The shimmer lookup may return null. AdBannerListener checks for null before using it.
        bannerView.setBannerAdListener(new AdBannerListener(this, view.findViewById(mango.db.R.id.shimmer_container), adContainer, bannerView));
        adContainer.addView(bannerView);
        bannerView.loadAd();
    }

    public void loadNative(Activity activity) {
        // Replaces nativeAd with a new request that has no network listener, so nothing is
        // rendered automatically when it loads.
        nativeAd = new ATNative(activity, config.adUnitNative, null);
        nativeAd.makeAdRequest();
    }

    /**
     * Converts dp to pixels with rounding. At a density of 2.75, 10 dp gives 27.5 + 0.5 = 28.0,
     * which truncates to 28 px.
     */
    public static int dip2px(Context context, int dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public void loadNativeFragment(Activity activity, View view) {
        loadNativeFragment(activity, view, false);
    }

    /**
     * Returns null when no request was made or no ad has arrived yet. Otherwise it builds a fresh
     * ad view from the latest nativeAd request.
     */
    public View showNativeAd(Context context) {
        if (nativeAd == null) {
            return null;
        }
        NativeAd nativeAdInternal = nativeAd.getNativeAd();
        if (nativeAdInternal != null) {
            ATNativeAdView detailView = new ATNativeAdView(context);
            nativeAdInternal.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                    android.util.Log.i(TAG, "native ad onAdImpressed:\n" + entity.toString());
                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                    android.util.Log.i(TAG, "native ad onAdClicked:\n" + entity.toString());
                }

                @Override
                public void onAdVideoStart(ATNativeAdView view) {
                    android.util.Log.i(TAG, "native ad onAdVideoStart");
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {
                    android.util.Log.i(TAG, "native ad onAdVideoEnd");
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int progress) {
                    android.util.Log.i(TAG, "native ad onAdVideoProgress:" + progress);
                }
            });

            // A new renderer per call. Its cached layout belongs to this view only.
            NativeDemoRender renderer = new NativeDemoRender(context);

            nativeAdInternal.renderAdView(detailView, renderer);
            // prepare receives the renderer's mClickView list in whatever state rendering left it.
            // renderAdView clears that list first.
            nativeAdInternal.prepare(detailView, renderer.mClickView, null);
            return detailView;
        }
        return null;
    }

    /**
     * Destroys only the loaded NativeAd of each slot. The ATNative request objects stay in their
     * fields.
     */
    public void destroyNative() {
        if (nativeAd != null) {
            if (nativeAd.getNativeAd() != null)
                nativeAd.getNativeAd().destory();
        }
        if (nativeAd2 != null) {
            if (nativeAd2.getNativeAd() != null)
                nativeAd2.getNativeAd().destory();
        }
    }


    /**
     * Idle delay in milliseconds before an interstitial is tried on the main activity.
     */
    private static final long DURATION_SHOW_INTERSTITIAL_WHEN_IDLE = 30000;
    private boolean isMainActivityResumed = false;
    private final Handler mainActivityHandler = new Handler(Looper.getMainLooper());

    /**
     * Marks the activity as resumed before scheduling, because scheduleInterstitialAdPopup does
     * nothing while the flag is false.
     */
    public void onMainActivityResumed(Activity mainActivity) {
        this.isMainActivityResumed = true;
        AdHelper.getInstance().loadInterstitialAd(mainActivity);
        scheduleInterstitialAdPopup(mainActivity, DURATION_SHOW_INTERSTITIAL_WHEN_IDLE);
    }

    /**
     * Clearing the flag also stops the retry loop. The next run checks the flag and posts nothing
     * further.
     */
    public void onMainActivityPaused(Activity activity) {
        this.isMainActivityResumed = false;
        mainActivityHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Restarts the 30000 ms idle countdown on each interaction, because scheduling removes the
     * pending task first.
     */
    public void onMainActivityUserInteraction(Activity activity) {
        scheduleInterstitialAdPopup(activity, DURATION_SHOW_INTERSTITIAL_WHEN_IDLE);
    }

    // Tries to show an interstitial after the idle delay; if none was shown, reloads and schedules again.
    private void scheduleInterstitialAdPopup(Activity activity, long millis) {
        if (isMainActivityResumed) {
            // Only one popup task is ever pending. Every reschedule drops the previous one.
            mainActivityHandler.removeCallbacksAndMessages(null);
            mainActivityHandler.postDelayed(() -> {
                // Passes no close listener, so nothing is notified when the popup closes or is
                // skipped.
                boolean isShowed = AdHelper.getInstance().showInterstitialAd(activity, null);
                if (!isShowed) {
                    AdHelper.getInstance().loadInterstitialAd(activity);
                    // A first retry after 30000 waits 15000, and later retries wait 15000 again.
                    scheduleInterstitialAdPopup(activity, DURATION_SHOW_INTERSTITIAL_WHEN_IDLE == millis ? 15000 : millis);
                }
            }, millis);
        }
    }


    /**
     * Renders a native ad into a layout inflated once per renderer. Only express ads get their
     * media view attached.
     */
    public static class NativeDemoRender implements ATNativeAdRenderer<CustomNativeAd> {
        Context mContext;
        View mDevelopView;
        List<View> mClickView = new ArrayList<>();
        int mNetworkType;

        public NativeDemoRender(Context context) {
            mContext = context;
        }


        @Override
        public View createView(Context context, int networkType) {
            // Inflates lazily and keeps the same view for later calls on this renderer.
            if (mDevelopView == null)
                mDevelopView = LayoutInflater.from(context).inflate(mango.db.R.layout.native_ad_item, null);
            mNetworkType = networkType;
            // The cached view is detached first, because a view that already has a parent cannot
            // be added to another one.
            if (mDevelopView.getParent() != null) {
                ((ViewGroup) mDevelopView.getParent()).removeView(mDevelopView);
            }
            return mDevelopView;
        }

        @Override
        public void renderAdView(View view, CustomNativeAd customNativeAd) {
            // Cleared on every render, so clickable views from an earlier ad do not carry over.
            mClickView.clear();

            FrameLayout imageArea = view.findViewById(mango.db.R.id.native_ad_content_image_area);
            imageArea.removeAllViews();
            // The width passed is the area's current width, which is 0 if the area has not been
            // laid out yet.
            View mainView = customNativeAd.getAdMediaView(imageArea, imageArea.getWidth());
            if (customNativeAd.isNativeExpress()) {
                if (mainView.getParent() != null) {
                    ((ViewGroup) mainView.getParent()).removeView(mainView);
                }
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to the
                // content.
                imageArea.addView(mainView, new FrameLayout.LayoutParams(-1, -2));
            }
        }
    }

    public void loadNativeFragment2(Activity activity, View rootView) {
        loadNativeFragment(activity, rootView, true);
    }

    // Loads the native ad (second: the second one) into fl_adplaceholder of the root view.
    private void loadNativeFragment(Activity activity, View rootView, boolean second) {
        // A null activity returns before any view is touched or any request is made.
        if (activity == null)
            return;
        ShimmerFrameLayout containerShimmer = rootView.findViewById(mango.db.R.id.shimmer_container);
        // The shimmer is shown only when the root view does not yet contain a rendered ad image
        // area. When an ad is already displayed, it stays visible while the new one loads.
        if (rootView.findViewById(mango.db.R.id.native_ad_content_image_area) == null) {
            containerShimmer.setVisibility(View.VISIBLE);
            containerShimmer.startShimmer();
        }
        ATNativeNetworkListener adListener = new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                android.util.Log.i(TAG, "onNativeAdLoaded");
                // The shimmer is stopped whether or not a view can be built or a placeholder
                // exists.
                containerShimmer.stopShimmer();
                containerShimmer.setVisibility(View.GONE);
                View nativeAdView = second ? showNativeAd2(activity) : showNativeAd(activity);
                FrameLayout adPlaceholder = rootView.findViewById(mango.db.R.id.fl_adplaceholder);
                if (adPlaceholder != null && nativeAdView != null) {
                    adPlaceholder.setVisibility(View.VISIBLE);
                    // The placeholder is emptied before adding, so it holds only the newest ad
                    // view.
                    adPlaceholder.removeAllViews();
                    adPlaceholder.addView(nativeAdView);
                }
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                // On failure only the shimmer is hidden. The placeholder keeps whatever it showed
                // before.
                android.util.Log.i(TAG, "onNativeAdLoadFail:" + adError.printStackTrace());
                containerShimmer.stopShimmer();
                containerShimmer.setVisibility(View.GONE);
            }
        };
        // Each call replaces nativeAd2 (nativeAd), and showNativeAd2 (showNativeAd) always reads from
        // the latest request.
        ATNative ad = new ATNative(activity, second ? config.adUnitNative2 : config.adUnitNative, adListener);
        if (second) nativeAd2 = ad; else nativeAd = ad;

        // Asks the network for a size that fits the screen minus margins. At a width of 1080 px
        // and density 3, dp10 = 30 and dp20 = 60, so key_width = 1020 and key_height = 1020 − 60 =
        // 960.
        int dp10 = dip2px(activity, 10);
        int dp20 = dp10 * 2;

        int imageHeight = dip2px(activity, 340);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        Map<String, Object> localParams = new HashMap<>();
        localParams.put("key_width", width - dp20);
        localParams.put("key_height", imageHeight - dp20);
        ad.setLocalExtra(localParams);
        ad.makeAdRequest();
    }

    /**
     * Same flow as showNativeAd, but it reads nativeAd2 and tags the built view.
     */
    public View showNativeAd2(Context context) {
        if (nativeAd2 == null) {
            return null;
        }
        NativeAd nativeAdInternal = nativeAd2.getNativeAd();
        if (nativeAdInternal != null) {
            ATNativeAdView detailView = new ATNativeAdView(context);
            // The view is tagged "ATAD". That is the only difference from the view built in
            // showNativeAd.
            detailView.setTag("ATAD");
            nativeAdInternal.setNativeEventListener(new ATNativeEventListener() {
                @Override
                public void onAdImpressed(ATNativeAdView view, ATAdInfo entity) {
                    android.util.Log.i(TAG, "native ad onAdImpressed:\n" + entity.toString());
                }

                @Override
                public void onAdClicked(ATNativeAdView view, ATAdInfo entity) {
                    android.util.Log.i(TAG, "native ad onAdClicked:\n" + entity.toString());
                }

                @Override
                public void onAdVideoStart(ATNativeAdView view) {
                    android.util.Log.i(TAG, "native ad onAdVideoStart");
                }

                @Override
                public void onAdVideoEnd(ATNativeAdView view) {
                    android.util.Log.i(TAG, "native ad onAdVideoEnd");
                }

                @Override
                public void onAdVideoProgress(ATNativeAdView view, int progress) {
                    android.util.Log.i(TAG, "native ad onAdVideoProgress:" + progress);
                }
            });

            NativeDemoRender renderer = new NativeDemoRender(context);

            nativeAdInternal.renderAdView(detailView, renderer);
            nativeAdInternal.prepare(detailView, renderer.mClickView, null);
            return detailView;
        }
        return null;
    }

    /**
     * Called once per attempted show, whether the ad actually played or was skipped.
     */
    public interface AdCloseListener {
        void onAdClosed();
    }

    /**
     * Adds the rewarded-video events. A listener is called for click, play start and reward, and
     * for close through the parent interface.
     */
    public interface AdRewardListener extends AdCloseListener {
        void onAdClick();

        void onAdShow();

        void onAdReward();
    }
}
