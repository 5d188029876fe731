/*
 * Configures the shared coin entry routine for reward videos. It passes the remote config
 * cooling-down duration, hands the model's reward-video query and perform functions to the base as
 * references, and records daily limits in RedPacketSettings.
 */
package com.ralbelio.cleanmasternew.screen.main.money

import android.os.vo.CoinReward
import android.os.vo.CoinRewardResult
import android.os.vo.CommRespone

import androidx.fragment.app.Fragment

import earn.money.core.RedPacketSettings
import earn.money.net.OnRequestListener

import elnorio.analytics.MoneyEventLogger
import elnorio.cloud.MoneyRemoteConfig
import elnorio.ui.CoinEntryRoutine2

import inx.common.utils.DateUtils

import io.reactivex.subscribers.DisposableSubscriber

import java.util.Date

class RewardVideoRoutine(fragment: Fragment) : CoinEntryRoutine2(2,
        fragment, MoneyRemoteConfig.getInstance().rewardVideoCoolingDownDuration) {

    override fun onAdRewardFailed() {
        if (fragment.isDetached) return
    }

    override val localCountRemain: Int get() {
        return model.getLocalRewardVideoCountRemain()
    }

    /**
     * Returned as a bound reference, so the base decides when, and with which listener and
     * subscriber, the request runs.
     */
    override fun performCoinRewardFun(): (OnRequestListener?, DisposableSubscriber<CommRespone<CoinRewardResult>>) -> Unit {
        return model::performCoinRewardByRewardVideo
    }

    override fun queryCoinRewardFun(): (OnRequestListener?, DisposableSubscriber<CommRespone<CoinReward>>) -> Unit {
        return model::queryCoinRewardByRewardVideo
    }

    override fun onUpdateLimitSettings(currentCount: Int, totalCount: Int) {
        RedPacketSettings.videoCountMaximum = totalCount
        RedPacketSettings.videoCountCurrent = currentCount
        // Today's date is stored with the counts as year-month-day text, tying them to the day
        // they were read.
        RedPacketSettings.videoCountDate = DateUtils.dateToStr(Date(), DateUtils.FORMAT_YEAR_MONTH_DAY)
    }

    init {
        coinSource = MoneyEventLogger.CoinSourceRewardVideo
    }
}
