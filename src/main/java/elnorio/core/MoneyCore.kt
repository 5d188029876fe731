/*
 * Starts the money feature in a fixed order. It logs a start event, registers four ad-id configs,
 * initialises RedPacketContext with the base URL, then initialises MoneyRemoteConfig. A progress
 * event is logged after each stage, so an exception partway through stops the later events.
 */
package elnorio.core

import android.content.Context

import earn.money.DebugConfig
import earn.money.core.RedPacketContext

import elnorio.analytics.MoneyEventLogger
import elnorio.cloud.MoneyRemoteConfig

import inx.ad.CoreAdContext
import inx.utils.Log

import mango.db.R

object MoneyCore {
    private const val TAG = "money.core"
    fun init(context: Context, config: MoneyCoreConfig) {
        if (DebugConfig.DEBUG) Log.d(TAG, "init() called  with: context = [$context], config = [$config]", RuntimeException())
        MoneyEventLogger.logEvent("ev_rp_corest_1")
        CoreAdContext.registerAdIdConfig(CoreAdContext.AdIdConfig("lw1", R.array.lib_rp_interstitial_adid))
        CoreAdContext.registerAdIdConfig(CoreAdContext.AdIdConfig("crn1", R.array.lib_rp_native_adid))
        // Only the rv1 slot depends on isTestChannel; the other three always register their single
        // array.
        CoreAdContext.registerAdIdConfig(CoreAdContext.AdIdConfig("rv1", if (config.isTestChannel) R.array.lib_rp_reward_adid_test else R.array.lib_rp_reward_adid))
        CoreAdContext.registerAdIdConfig(CoreAdContext.AdIdConfig("lbc", R.array.lib_rp_lucky_bonus_adid))

        RedPacketContext.get().init(context, config.baseUrl)
        MoneyEventLogger.logEvent("ev_rp_corest_2")
        MoneyRemoteConfig.initialise(context)
        MoneyEventLogger.logEvent("ev_rp_corest_fns")
    }

    data class MoneyCoreConfig(val baseUrl: String, val isTestChannel: Boolean = false)
}
