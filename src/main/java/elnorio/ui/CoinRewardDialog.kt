/*
 * Shows a coin reward: the credit gained, the balance sum and an optional hint, with the save
 * button locked during a countdown. Opening runs resetReward, which fills the texts, starts
 * loading a reward ad, calls the supplied reward function in stage 0 and starts a main-thread
 * handler that ticks once a second. Pressing save in stage 0 while an ad is loaded moves to stage
 * 1, shows the ad and queries a video reward; a returned reward is stored. When the app bus later
 * reports the ad as rewarded, the stored reward is applied through performVideoReward. Dismissal
 * unregisters from the bus, drops pending ticks and loads the next ad.
 */
package elnorio.ui

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.vo.CoinReward
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import earn.money.core.RedPacketContext
import earn.money.core.RedPacketProtocol
import earn.money.core.RedPacketUtils

import elnorio.analytics.MoneyEventLogger
import elnorio.base.BaseDialog

import inx.ad.AdEvents
import inx.ad.CoreAdContext
import inx.app.BaseApp
import inx.common.AbsActivity
import inx.common.bus.BusEvent
import inx.common.dp
import inx.common.stringRes
import inx.widget.RoundRectOutlineProvider

import mango.db.R

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

private const val TAG = "ui.money.coinReward"

/**
 * performRewardFunction receives the dialog and runs only from resetReward in stage 0, and
 * position decides the final save label once the countdown ends.
 */
class CoinRewardDialog constructor(
        private val hostActivity: Activity,
        currentCoinReward: CoinReward,
        private val performRewardFunction: (dialog: CoinRewardDialog) -> Unit,
        private val position: Int,
        callback: ((result: Boolean) -> Unit)? = null)
    : BaseDialog(
        hostActivity, "pg_rp_dlg_coin_r",
        R.layout.money_dialog_coin_reward, callback, R.style.MoneyTheme_Dialog
) {
    /**
     * Becomes true only when queryVideoReward returns a reward, and onAdRewarded dismisses the
     * dialog while it is still false.
     */
    private var queryRequestSucceed = false
    private var currentCoinReward: CoinReward = currentCoinReward
    /**
     * Milliseconds. resetReward sets it to 4000 and sends the first tick at once, so the label
     * shows 3, 2 and then 1, and the fourth tick reaches 0 and unlocks the button after about
     * three seconds.
     */
    private var durationCountingDown: Long = 0

    /**
     * 0 until the more-coins offer is taken, then 1, and no shown code sets it back. A later
     * resetReward therefore neither offers more coins nor calls performRewardFunction again.
     */
    private var currentStage = 0
    private var forceAdPopulation = true
    /**
     * Read once with !!, so construction throws if the context has no protocol.
     */
    private var protocol: RedPacketProtocol = RedPacketContext.get().protocol!!

    init {
        setCanceledOnTouchOutside(false)
    }

    /**
     * The only message id the handler acts on.
     */
    private val messageCountDown = 3939
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // A tick already pending is dropped first, so a second resetReward that sends a new
            // tick does not leave two countdown chains running.
            removeMessages(msg.what)
            if (msg.what == messageCountDown) {
                durationCountingDown -= 1000
                if (durationCountingDown > 0) {
                    findViewById<Button>(R.id.moneyRewardDialogSave).text =
                        stringRes(R.string.lib_rp_save_count_down_fmt, (durationCountingDown/1000).toString())
                    sendEmptyMessageDelayed(msg.what, 1000)
                }
                else {
                    findViewById<ImageView>(R.id.moneyRewardDialogClose).visibility = View.VISIBLE

                    val balance = RedPacketContext.get().balance
                    findViewById<TextView>(R.id.moneyRewardDialogBalance).text =
                        stringRes(R.string.lib_rp_balance_fmt, RedPacketUtils.formatMoney(balance))

                    // Stage 0 with a loaded ad offers more coins. Otherwise position 0 or 3 gives
                    // the save label, and any other position shows the wheel button and labels
                    // save as close.
                    findViewById<Button>(R.id.moneyRewardDialogSave).text =
                        if (currentStage == 0 && RedPacketContext.get().isRewardAdLoaded())
                            stringRes(R.string.lib_rp_more_coins)
                        else if (position == 3 || position == 0 ) {
                            stringRes(R.string.lib_rp_save)
                        }
                        else {
                            findViewById<Button>(R.id.moneyRewardDialogGoWheel).visibility = View.VISIBLE
                            stringRes(R.string.lib_rp_close)
                        }

                    // Undoes the dimmed, disabled state set by resetReward.
                    findViewById<Button>(R.id.moneyRewardDialogSave).alpha = 1.0f
                    findViewById<Button>(R.id.moneyRewardDialogSave).isEnabled = true
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addOnClickListener(R.id.moneyRewardDialogSave, ::onClick)
        addOnClickListener(R.id.moneyRewardDialogClose, ::onClick)
        addOnClickListener(R.id.moneyRewardDialogGoWheel, ::onClick)
        findViewById<ConstraintLayout>(R.id.moneyRewardDialogHeader).clipToOutline = true
        // Clips the header to a rounded rectangle with a 4dp radius.
        findViewById<ConstraintLayout>(R.id.moneyRewardDialogHeader).outlineProvider = RoundRectOutlineProvider(dp(4))
        resetReward(currentCoinReward)
    }

    private fun resetReward(reward: CoinReward) {
        durationCountingDown = 4000
        findViewById<TextView>(R.id.moneyRewardDialogSummary)?.text =
            stringRes(R.string.credits_tip_add, RedPacketUtils.formatMoney(reward.credit))
        // Shows the sum before the context is updated, e.g. a total of 100 and a credit of 20 give
        // 120. When the countdown ends, this text is replaced with the context balance.
        findViewById<TextView>(R.id.moneyRewardDialogBalance)?.text =
            stringRes(R.string.lib_rp_balance_calc_fmt,
                reward.total.toString(), reward.credit.toString(), (reward.total+reward.credit).toString())
        updateHint(reward.text)

        loadAd()
        findViewById<Button>(R.id.moneyRewardDialogSave).isEnabled = false
        findViewById<Button>(R.id.moneyRewardDialogSave).alpha = 0.65f
        if (currentStage == 0) {
            performRewardFunction(this)
        }

        handler.sendEmptyMessage(messageCountDown)
    }

    /**
     * A null or empty hint hides the hint view instead of showing blank text.
     */
    fun updateHint(hint: String?) {
        if (!TextUtils.isEmpty(hint)) {
            findViewById<TextView>(R.id.moneyRewardDialogHint)?.text = hint
            findViewById<TextView>(R.id.moneyRewardDialogHint)?.visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.moneyRewardDialogHint)?.visibility = View.GONE
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        BaseApp.get().bus.unregister(this)
        // Stops pending ticks so the countdown no longer changes views after dismissal.
        handler.removeCallbacksAndMessages(null)
        loadAd()
    }

    private fun loadAd() {
        RedPacketContext.get().loadRewardAd(hostActivity)
    }

    /**
     * err is not read: any non-null reward counts as success, and a null reward closes the dialog.
     */
    private fun onQueryRewardResult(err: Int, reward: CoinReward?) {
        val ctx = RedPacketContext.getInstance()
        if (reward != null) {
            queryRequestSucceed = true
            currentCoinReward = reward
            ctx!!.refreshContextData(reward)

            eventLogger.logEvent("rpev_rp_creb_qr_sec")
            updateHint(reward.text)
        } else {
            dismiss()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.moneyRewardDialogSave -> {
                // Only this case returns before the base click handling, which keeps the dialog
                // open while the ad plays. Every other click reaches super.onClick.
                if (currentStage == 0 && RedPacketContext.get().isRewardAdLoaded()) {
                    currentStage = 1
                    // The flag is cleared whenever the host class name contains "home" or "main",
                    // ignoring case.
                    if (!hostActivity.localClassName.contains("home", true)) {
                        if (hostActivity.localClassName.contains("main", true)) {
                            CoreAdContext.get().canShowHomeBackAd = false
                        }
                    }
                    else {
                        CoreAdContext.get().canShowHomeBackAd = false
                    }
                    // The cast throws if the host activity is not an AbsActivity.
                    RedPacketContext.get().showRewardAd(hostActivity as AbsActivity)
                    forceAdPopulation = true
                    loadAd()

                    eventLogger.logEvent("rpev_rp_creb_clk")
                    eventLogger.logEvent("rpev_rp_creb_qr")

                    protocol.queryVideoReward(MoneyEventLogger.CoinSourceRewardDialog) {
                        err, reward ->
                        onQueryRewardResult(err, reward)
                    }
                    return
                }
            }
            R.id.moneyRewardDialogClose -> {
                forceDismiss()
            }
            R.id.moneyRewardDialogGoWheel -> {
                // Marks the result false before leaving for the lucky wheel.
                result = false
                RedPacketUtils.openLuckyWheel(hostActivity)
                forceDismiss()
            }
        }
        super.onClick(v)
    }

    /**
     * Runs on each rewarded-ad event from the bus. Without a successful query it only closes the
     * dialog.
     */
    private fun onAdRewarded() {
        if (queryRequestSucceed) {
            // Runs in stage 1, so it restarts the countdown and texts but does not call
            // performRewardFunction again.
            resetReward(currentCoinReward)

            val ctx = RedPacketContext.getInstance()!!
            // The local balance is raised before the server replies to performVideoReward, and
            // lowered again when no reward comes back.
            ctx.balance = ctx.balance + currentCoinReward.credit

            eventLogger.logEvent("rpev_rp_creb_pf")
            protocol.performVideoReward(MoneyEventLogger.CoinSourceRedPacket) {_, reward ->
                if (reward != null) {
                    ctx.refreshContextData(reward)
                    ctx.currentReward = 0

                    updateHint(reward.text)

                    eventLogger.logEvent("rpev_rp_creb_pf_sec")
                }
                else {
                    // Takes back the credit added before the call, so a failed reward leaves the
                    // balance as it was.
                    ctx.balance = ctx.balance - currentCoinReward.credit
                    forceDismiss()
                }
            }
        }
        else {
            forceDismiss()
        }
    }

    // The dialog can only be left through its own buttons.
    override fun onBackPressed() {}

    // Ad events of the app bus reach the dialog while it is shown.
    override fun onShow() {
        super.onShow()
        BaseApp.get().bus.register(this)
    }

    /**
     * Delivered on the main thread, so the view updates it triggers run where the views are owned.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdEvent(event: BusEvent) {
        when(event.event) {
            AdEvents.EVENT_AD_LOADED -> {
                populateAdIfPossible()
            }
            AdEvents.EVENT_AD_REWARDED -> {
                onAdRewarded()
            }
        }
    }

    private fun populateAdIfPossible() {
        if (forceAdPopulation) {
        }
    }
}
