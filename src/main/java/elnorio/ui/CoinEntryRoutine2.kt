/*
 * Runs a rewarded-video coin flow for a fragment, with subclasses supplying the two server
 * requests, the remaining local count and limit updates. start() checks the cooldown timer, the
 * remaining count and whether an ad is loaded, then shows a reward ad and sets isStarted. After
 * that, ad bus events drive the flow: opening the ad queries the pending reward, the rewarded
 * event shows the dialog and posts the claim, and closing the ad starts the cooling-down timer.
 * isStarted gates every event, coinRewardRequestSent allows one claim per opened ad, and
 * pendingReward carries the queried reward into the claim.
 */
package elnorio.ui

import android.os.vo.CoinReward
import android.os.vo.CoinRewardResult
import android.os.vo.CommRespone

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import com.ads.control.AdHelper

import earn.money.core.RedPacketSettings
import earn.money.net.OnRequestListener
import earn.money.net.observe.CommSubscriber

import elnorio.analytics.MoneyEventLogger
import elnorio.core.MESSAGE_CODE_CLICK_AD_TOO_MUCH
import elnorio.core.MESSAGE_CODE_NETWORK_ERROR
import elnorio.core.MESSAGE_CODE_REWARD_ADD_FAILED
import elnorio.core.ModelCoinImpl
import elnorio.view.CountDownTimer

import inx.ad.AdEvents
import inx.ad.CoreAdContext
import inx.app.BaseApp
import inx.common.stringRes
import inx.common.bus.BusEvent
import inx.common.utils.CommonUtils

import io.reactivex.subscribers.DisposableSubscriber

import mango.db.R

private const val TAG = "ui.reward.routine.entry"

/**
 * entryCoolingDownDuration is the timer length in milliseconds that starts after each ad closes.
 * The ModelCoinImpl handed to the base is released in destroy().
 */
abstract class CoinEntryRoutine2(
    rewardType: Int,
    protected val fragment: Fragment,
    private val entryCoolingDownDuration: Long
) : AbsRewardRoutine(
    rewardType,
    fragment,
    ModelCoinImpl()
) {

    /**
     * True from a successful show in start() until the ad closes or showMessageCode runs. While it
     * is false, onAdCallback ignores ad events, and while it is true, start() returns at once.
     */
    var isStarted = false
    /**
     * Cleared on each ad open and set by the first claim, so a repeated rewarded event for the
     * same ad sends no second request.
     */
    private var coinRewardRequestSent = false
    /**
     * Set only when start() shows an ad, and consumed once in onCoinRewardDialogDismiss.
     */
    private var showPostFullScreenAdForced = false
    protected var coinSource = MoneyEventLogger.CoinSourceRewardVideo
    /**
     * Ticks every second; for example, 30000 ms gives about 30 ticks. While it runs, start()
     * refuses with wheel_not_ready.
     */
    private val countDownTimer = object : CountDownTimer(entryCoolingDownDuration, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            setEnabled(true)
        }

        override fun onStart() {
            setEnabled(false)
        }
    }
    /**
     * start() sets this to 0 on every successful show.
     */
    protected var shownIndex = -1
    protected abstract val localCountRemain: Int
    protected open fun onStartRoutine() {}
    protected open fun onCoinRewarded() {}
    /**
     * With localCountRemain at 0 this returns false, and start() shows msg_no_reward_count2.
     */
    protected open fun canShow(): Boolean {
        return localCountRemain > 0
    }

    /**
     * Preloads on each resume so start() is likely to find a loaded ad.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        loadAds()
    }

    private fun loadAds() {
        AdHelper.getInstance().loadRewardAd(fragment.activity)
    }

    /**
     * The base handler runs first, whether or not a routine is active.
     */
    override fun onAdCallback(event: BusEvent) {
        super.onAdCallback(event)
        if (!isStarted) {
            return
        }
        when (event.event) {
            AdEvents.EVENT_AD_OPENED -> {
                coinRewardRequestSent = false
                queryCoinReward()
            }
            AdEvents.EVENT_AD_CLOSED -> {
                isStarted = false
                // Cancelling before starting restarts the cooldown from its full length even if a
                // countdown was already running.
                countDownTimer.cancel()
                countDownTimer.start()
            }
            AdEvents.EVENT_AD_REWARDED -> {
                completeCoinReward()
            }
        }
    }

    /**
     * Does nothing while pendingReward is null, for example when the query has failed or has not
     * answered yet.
     */
    protected fun completeCoinReward() {
        if (pendingReward != null) {
            showCoinRewardDialog(pendingReward!!)
            performCoinReward()
        }
    }

    protected fun performCoinReward() {
        // One claim per opened ad; EVENT_AD_OPENED resets the flag.
        if (coinRewardRequestSent) return
        coinRewardRequestSent = true
        performCoinRewardFun()
            .invoke(null, object : CommSubscriber<CommRespone<CoinRewardResult>>(false) {
                override fun onNext(response: CommRespone<CoinRewardResult>?) {
                    super.onNext(response)
                    // A null response is logged with MESSAGE_CODE_NETWORK_ERROR as its code.
                    val code = response?.code ?: MESSAGE_CODE_NETWORK_ERROR
                    var amount = 0
                    if (response != null) {
                        // Both 200 and 201 count as success, and the data is assumed present.
                        if (200 == code || code == 201) {
                            val result = response.data!!
                            amount = result.credit
                            onUpdateLimitSettings(
                                result.currentCount,
                                result.totalCount
                            )
                            RedPacketSettings.coinBalance = result.total
                            // Replaces the queried reward with the values the server actually
                            // granted.
                            updatePendingReward(
                                CoinReward(
                                    result.credit,
                                    result.total, result.text
                                )
                            )
                            onCoinRewarded()
                        } else if (code == 80008) {
                            MoneyEventLogger.logAdTooMuchEvent(coinSource)
                            val msg =
                                if (!CommonUtils.isEmpty(response.msg)) response.msg else null
                            showMessageCode(MESSAGE_CODE_CLICK_AD_TOO_MUCH, msg)
                        } else {
                            showMessageCode(MESSAGE_CODE_REWARD_ADD_FAILED)
                        }
                    } else {
                        showMessageCode(MESSAGE_CODE_REWARD_ADD_FAILED)
                    }
                    // Runs for every response. amount stays 0 unless the claim succeeded; a null
                    // response is logged as MESSAGE_CODE_NETWORK_ERROR with amount 0.
                    MoneyEventLogger.logCoinEvent(
                        MoneyEventLogger.CoinObtain, coinSource, code, amount
                    )
                }

                // Transport errors are logged with code 0 and amount 0.
                override fun onError(t: Throwable) {
                    super.onError(t)
                    showMessageCode(MESSAGE_CODE_REWARD_ADD_FAILED)
                    MoneyEventLogger.logCoinEvent(
                        MoneyEventLogger.CoinObtain, coinSource, 0, 0
                    )
                }
            })
    }

    /**
     * Each factory returns a request function taking a listener and a subscriber; this class
     * always passes a null listener.
     */
    protected abstract fun performCoinRewardFun(): (OnRequestListener?, DisposableSubscriber<CommRespone<CoinRewardResult>>) -> Unit
    protected abstract fun queryCoinRewardFun(): (OnRequestListener?, DisposableSubscriber<CommRespone<CoinReward>>) -> Unit

    /**
     * Receives currentCount and totalCount from each successful claim.
     */
    abstract fun onUpdateLimitSettings(currentCount: Int, totalCount: Int)

    /**
     * Called when the cooling-down timer starts and finishes; currently does nothing.
     */
    private fun setEnabled(enabled: Boolean) {}
    private fun queryCoinReward() {
        // Clears any reward left from an earlier ad before the new query.
        clearPendingReward()
        queryCoinRewardFun().invoke(null, object : CommSubscriber<CommRespone<CoinReward>>(false) {
            override fun onNext(response: CommRespone<CoinReward>?) {
                super.onNext(response)
                var errorMsg: String? = null
                val code = response?.code ?: MESSAGE_CODE_NETWORK_ERROR
                var amount = 0
                if (response != null) {
                    if (200 == code || code == 201) {
                        // For 201, the server message becomes the text of the pending reward.
                        if (code == 201) {
                            errorMsg = response.msg
                        }
                        clearPendingReward()
                        amount = response.data!!.credit
                        pendingReward = (
                            CoinReward(
                                response.data!!.credit,
                                response.data!!.total, errorMsg
                            )
                        )
                    } else {
                        if (code == 80008) {
                            MoneyEventLogger.logAdTooMuchEvent(coinSource)
                            if (!CommonUtils.isEmpty(response.msg)) {
                                errorMsg = response.msg
                            }
                        }
                        // Any non-success code ends the run through showMessageCode, so
                        // onAdCallback then ignores the rest of this ad's events.
                        showMessageCode(code, errorMsg)
                    }
                } else {
                    showMessageCode(code, errorMsg)
                }
                MoneyEventLogger.logCoinEvent(
                    MoneyEventLogger.CoinGenerate, coinSource, code, amount
                )
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                showMessageCode(MESSAGE_CODE_REWARD_ADD_FAILED)
                MoneyEventLogger.logCoinEvent(
                    MoneyEventLogger.CoinGenerate, coinSource, 0, 0
                )
            }
        })
    }

    /**
     * Ends the current run by clearing isStarted.
     */
    private fun showMessageCode(code: Int, message: String? = null) {
        isStarted = false
    }

    /**
     * Checks run in this order: preload, already started, cooldown, remaining count, then loaded
     * ad. For example, if count is positive but no ad is loaded, control falls through to the
     * wheel_not_ready toast and another load.
     */
    fun start() {
        loadAds()
        if (isStarted) return
        if (countDownTimer.isStarted) {
            showMessageToast(R.string.wheel_not_ready)
            return
        }
        if (canShow()) {
            if (AdHelper.getInstance().isLoadedRewardAd) {
                // Set before showing so that events from this show pass the gate in onAdCallback.
                isStarted = true
                AdHelper.getInstance()
                    .showRewardAd(fragment.activity as AppCompatActivity, null)
                shownIndex = 0
                if (shownIndex >= 0) {
                    // Turns off the home-back ad flag in CoreAdContext while this reward flow
                    // runs.
                    CoreAdContext.get().canShowHomeBackAd = false
                    showPostFullScreenAdForced = true
                    onStartRoutine()
                    return
                } else {
                    isStarted = false
                }
            }
        } else {
            showMessageToast(R.string.msg_no_reward_count2)
            return
        }
        // Reached only when the count allows a show but no reward ad is loaded.
        if (!fragment.isDetached) {
            showMessageToast(R.string.wheel_not_ready)
        }
        // 重新加载广告
        loadAds()
    }

    private fun showMessageToast(messageId: Int) {
        // Skips toasts once detached; the activity is otherwise assumed non-null.
        if (fragment.isDetached) return
        CommonUtils.showToast(fragment.activity!!, stringRes(messageId))
    }

    override fun destroy() {
        // Cancelling stops the timer so onFinish cannot fire after teardown.
        countDownTimer.cancel()
        model.destroyModel()
    }

    override fun reportRewardVideoClick() {
        if (fragment.isDetached) return
    }

    override fun onCoinRewardDialogDismiss(result: Boolean) {
        // The base handler always receives true; result only decides below whether another ad is
        // shown.
        super.onCoinRewardDialogDismiss(true)
        if (showPostFullScreenAdForced) {
            showPostFullScreenAdForced = false
            // When an ad was shown by start() and result is true with an ad ready, a follow-up
            // reward ad is shown and a reload is scheduled 1000 ms later. Otherwise the code only
            // reloads.
            if (result && AdHelper.getInstance().isLoadedRewardAd) {
                AdHelper.getInstance().showRewardAd(fragment.activity as AppCompatActivity, null)
                BaseApp.get().taskPool.launchOnUiDelayed(1000L) {
                    AdHelper.getInstance().loadRewardAd(fragment.activity!!)
                }
                return
            }
            AdHelper.getInstance().loadRewardAd(fragment.activity!!)
        }
    }

    init {
        // Runs after the property initializers, so an ad load begins as soon as the routine is
        // built.
        loadAds()
    }
}
