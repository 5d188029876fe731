/*
 * The home screen activity. It sets its layout, loads the banner and builds a RedPacketController
 * on the red-packet container. Resume, pause and user interaction are forwarded to AdHelper. When
 * the red-packet init completes, the controller runs the new-user guide with a callback that
 * ignores every event.
 */
package com.ralbelio.cleanmasternew.screen.main

import android.os.Bundle

import com.ads.control.AdHelper

import earn.money.api.RedPacketUiCallback
import earn.money.core.ExRedPacketHandler
import earn.money.extension.RedPacketController

import inx.common.AbsActivity

import mango.db.R

private const val TAG = "main.ui.activity"

/**
 * The home screen: the floating red-packet icon (the new-user red packet once its init completes)
 * and the banner and idle interstitial of AdHelper.
 */
class MainActivity : AbsActivity() {

    /**
     * Labels the page "main" for logging.
     */
    override val name: String
        get() = "main"

    private lateinit var redPacketController: RedPacketController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // findViewById looks up banner_container in the layout set just above, so setContentView
        // must come first.
        AdHelper.getInstance().loadBannerFragment(this, findViewById(R.id.banner_container))
        redPacketController = RedPacketController(this, findViewById(R.id.mainRedPacketContainer),
            object : ExRedPacketHandler.Callback() {
                override fun onInitComplete() {
                    redPacketController.checkNewUserGuide(object : RedPacketUiCallback {
                        override fun onAdShow() {}
                        override fun onAdAboutToShow() {}
                        override fun onDismiss(rewarded: Boolean, opened: Boolean) {}
                        override fun onAdClose() {}
                        override fun onAdClick() {}
                        override fun onAdReward() {}
                        override fun onShow(fromAd: Boolean) {}
                    })
                }
            })
    }

    override fun onResume() {
        super.onResume()
        AdHelper.getInstance().onMainActivityResumed(this)
    }

    override fun onPause() {
        // AdHelper is told before super.onPause, the reverse of the order in onResume.
        AdHelper.getInstance().onMainActivityPaused(this)
        super.onPause()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        // Every touch or key event on this screen reaches AdHelper.
        AdHelper.getInstance().onMainActivityUserInteraction(this)
    }
}
