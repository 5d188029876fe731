/*
 * Application start-up runs in a fixed order. BaseApp.onCreate first creates the logger, task pool
 * and bus. The ad context, the money core and AdHelper are set up next, and the scene service
 * starts last.
 */
package com.ralbelio.cleanmasternew

import com.ads.control.AdHelper
import com.data.FeatureUtils
import com.data.XService

import elnorio.core.MoneyCore

import inx.ad.CoreAdContext
import inx.app.BaseApp

import mango.db.R

private const val TAG = "app"

/**
 * The app's ad context: the activity lifecycle hooks and registered ad ids of CoreAdContext.
 */
class AppAdContext : CoreAdContext()

/**
 * The application: sets up BaseApp, the ad context, the money core (its server is the
 * `money_base_url` setting, or the system property `money.base.url` when a run sets one) and the
 * ads, whose unit ids come from the ad-id arrays that MoneyCore registers; then starts the scene
 * service.
 */
class MainApplication : BaseApp() {
    override fun onCreate() {
        super.onCreate()
        AppAdContext().init(this)
        val baseUrl = System.getProperty("money.base.url") ?: getString(R.string.money_base_url)
        MoneyCore.init(this, MoneyCore.MoneyCoreConfig(baseUrl))
        AdHelper.getInstance().init(this, AdHelper.AdConfig().apply {
            adUnitInterstitial = CoreAdContext.getAdUnitId("lw1")
            // The half interstitial reuses the full interstitial's id, and native2 and the banner
            // both reuse the native id.
            adUnitInterstitialHalf = adUnitInterstitial
            adUnitNative = CoreAdContext.getAdUnitId("crn1")
            adUnitNative2 = adUnitNative
            adUnitBanner = adUnitNative
            adUnitRewardVideo = CoreAdContext.getAdUnitId("rv1")
        })
        // Started only after the ads and the money core exist.
        FeatureUtils.startService(this, XService::class.java)
    }
}
