package com.minenia.splash

import android.os.Bundle
import android.view.View

import com.ads.control.AdHelper
import com.minenia.base.AppEvents
import com.minenia.base.PagerFragment

import inx.app.BaseApp

import mango.db.R

/**
 * File-private, so each splash file can declare its own TAG without a clash.
 */
private const val TAG = "SplashAdFragment"

/**
 * The later-run page: shows an interstitial and moves on to the home screen when it closes (the
 * helper calls the close listener whether or not an ad showed).
 */
class SplashAdFragment : PagerFragment(R.layout.fragment_splash_ad) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AdHelper.getInstance().showInterstitialAd(requireActivity()) {
            BaseApp.get().bus.post(AppEvents.START_MAIN)
        }
    }
}
