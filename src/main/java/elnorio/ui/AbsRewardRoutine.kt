/*
 * Base for reward flows shown on a fragment. It holds a coin reward as pending, shows it in a
 * CoinRewardDialog, and credits it to the model's today-earned total. Because performPendingReward
 * clears the pending value, each pending reward is credited at most once. Crediting can come from
 * the dialog, an ad click event or onStop after a rewarded ad. Lifecycle callbacks arrive through
 * an adapter registered at construction. Subclasses hook in via onCoinRewardDialogDismiss,
 * reportRewardVideoClick and onAdRewardFailed.
 */
package elnorio.ui

import android.os.vo.CoinReward

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner

import com.android.app.ComponentLifecycleAdapter

import elnorio.core.ContactCoin
import elnorio.utils.MoneyUtils

import inx.ad.AdEvents
import inx.common.bus.BusEvent
import inx.common.stringRes
import inx.component.ComponentLifecycleObserver
import inx.component.IDestroyable

import mango.db.R

private const val TAG = "ui.reward.routine.base"

abstract class AbsRewardRoutine(
    protected val rewardType: Int,
    private val fragment: Fragment,
    val model: ContactCoin.ModelCoin
) : IDestroyable,
    ComponentLifecycleObserver {

    private val observer = ComponentLifecycleAdapter(this)

    /**
     * Set by the rewarded event and reset when an ad opens. The close handler and onStop read it.
     */
    private var adRewarded = false
    protected var fullScreenAdClicked = false
    private var coinRewardDialog: CoinRewardDialog? = null
    /**
     * Null once the reward is credited or cleared.
     */
    protected var pendingReward: CoinReward? = null

    init {
        // The fragment's view must exist here, since viewLifecycleOwner throws when it is absent.
        fragment.viewLifecycleOwner.lifecycle.addObserver(observer)
    }

    fun showCoinRewardDialog(coinReward: CoinReward) {
        pendingReward = coinReward
        // A detached fragment gets no dialog, and the reward is dropped without being credited.
        if (fragment.isDetached) {
            clearPendingReward()
            return
        }

        // Both the function argument and the callback credit without a toast. If both run, only
        // the first one credits.
        coinRewardDialog = CoinRewardDialog(
            fragment.activity!!,
            coinReward,
            ::performPendingRewardWithoutNotify,
            0,
            callback = { result ->
                performPendingReward(false)
                coinRewardDialog = null
                onCoinRewardDialogDismiss(result)
            }
        ).also {
            it.showOn(fragment.viewLifecycleOwner)
        }
    }

    open fun onCoinRewardDialogDismiss(result: Boolean) {
    }


    private fun performPendingRewardWithoutNotify(dialog: CoinRewardDialog) =
        performPendingReward(false)

    /**
     * The reward is replaced only while one is pending, so a credited reward is not revived. An
     * open dialog still gets the new hint.
     */
    protected fun updatePendingReward(coinReward: CoinReward) {
        if (pendingReward != null) {
            pendingReward = coinReward
        }

        coinRewardDialog?.updateHint(coinReward.text)
    }

    /**
     * With nothing pending, this only clears the field.
     */
    private fun performPendingReward(notifyToast: Boolean) {
        pendingReward?.let {
            model.increaseTodayEarnedCoin(it)
            if (notifyToast) {
                MoneyUtils.showToast(fragment.activity!!, stringRes(R.string.earn_coins_fmt, it.credit))
            }
        }
        clearPendingReward()
    }

    override fun destroy() {
        model.destroyModel()
    }

    fun clearPendingReward() {
        pendingReward = null
    }

    // Ad bus events: opened resets the state, rewarded marks the reward as earned,
    // clicked is a click on the full-screen ad, closed ends the ad
    open fun onAdCallback(event: BusEvent) {
        when (event.event) {
            // A new ad drops any reward still pending, without crediting it.
            AdEvents.EVENT_AD_OPENED -> {
                adRewarded = false
                clearPendingReward()
                fullScreenAdClicked = false
            }
            AdEvents.EVENT_AD_REWARDED -> {
                adRewarded = true
            }
            AdEvents.EVENT_AD_CLICKED -> {
                // Credits with a toast and marks the click, so onStop neither credits again nor
                // reports a click.
                performPendingReward(true)
                fullScreenAdClicked = true
            }
            // A close after a rewarded event does nothing here. Crediting is left to a click or
            // onStop.
            AdEvents.EVENT_AD_CLOSED -> if (!adRewarded) {
                onAdRewardFailed()
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // Leaving the screen after the reward was earned counts as a click, once, and credits it
        // with a toast.
        if (adRewarded && !fullScreenAdClicked) {
            performPendingReward(true)
            fullScreenAdClicked = true
            reportRewardVideoClick()
        }
    }

    protected open fun reportRewardVideoClick() {
    }

    protected open fun onAdRewardFailed() {
    }
}
