/*
 * Drives a red packet reward dialog, with the window itself supplied by a subclass through the
 * abstract setContentView, findRootView, performShow and performDismiss hooks. show() inflates the
 * layout, binds the views, resets state and then shows the window. Opening the packet plays a
 * rewarded ad (type 221 skips it) and sends a query request whose reply moves currentState to
 * STATE_R1_SENT. A reward that arrives after a successful query shows the reward UI and sends a
 * perform request that credits the account. Ad callbacks, server replies and clicks all read and
 * write the shared state fields, which decide whether to credit, show the balance or dismiss.
 */
package earn.money.ui

import android.os.Handler
import android.os.Looper
import android.os.vo.CoinReward
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.view.animation.CycleInterpolator
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.ads.control.AdHelper

import earn.money.DebugConfig.DEBUG
import earn.money.analytics.ScopedEventLogger
import earn.money.api.RedPacketUiCallback
import earn.money.core.RedPacketContext
import earn.money.core.RedPacketProtocol
import earn.money.core.RedPacketUtils

import elnorio.analytics.MoneyEventLogger
import elnorio.ui.RedrawDialog

import inx.app.BaseApp
import inx.common.onClick
import inx.common.stringRes
import inx.common.bus.BusEvent
import inx.common.utils.CommonUtils
import inx.utils.Log

import mango.db.R

/**
 * canOpen chooses between an openable packet and a balance-only view, type picks the title and the
 * flow (221 guide, 222 exit title, 223 opens at once), and autoOpen opens the packet as soon as it
 * is shown.
 */
abstract class RedPacketUi(
    private val hostActivity: AppCompatActivity,
    private val protocol: RedPacketProtocol,
    private val canOpen: Boolean,
    private val uiCallback: RedPacketUiCallback,
    private var type: Int = 220,
    private val autoOpen: Boolean
) {
    /**
     * Of the five states, only STATE_R1_SENT is ever compared against; the others just mark
     * progress for logging and for those comparisons.
     */
    companion object {
        private const val TAG = "redPacket.dialog"
        private const val STATE_INITED = 0
        private const val STATE_R1_PROCESSING = 1
        private const val STATE_R1_SENT = 2
        private const val STATE_R2_PROCESSING = 3
        private const val STATE_R2_SENT = 4
    }

    /**
     * Bound to the looper of the constructing thread, so construction must happen on a thread with
     * a Looper, or the !! throws; every server reply and ad reward is posted here.
     */
    private val uiHandler = Handler(Looper.myLooper()!!)
    private val eventLogger = ScopedEventLogger(BaseApp.get().eventLogger, hostActivity.javaClass.simpleName)
    private lateinit var rootView: View

    /**
     * Every view field stays null until initView binds it, so the view helpers must not run before
     * init().
     */
    private var redPacket1Title: TextView? = null

    private var redPacket2Credit: TextView? = null
    private var redPacket2Threshold: TextView? = null
    private var redPacket2Balance: TextView? = null
    private var redPacket2Redraw: View? = null
    private var redPacket2Title: TextView? = null
    private var redPacket2Hint: TextView? = null
    private var redPacket1Hint: TextView? = null

    private var redPacketCloseBtn: View? = null
    private var redPacket1OpenButton: View? = null
    private var redPacket1Policy: TextView? = null
    /**
     * Hint text from the server; a non-empty value shows redPacket2Hint and an empty one hides
     * both hints.
     */
    private var serverHint: String? = null

    private var currentState = STATE_INITED

    /**
     * Set with adImpression when the ad shows; tryDismissInBackground reads it to tell an ad that
     * started from one that never did.
     */
    private var adOpened = false
    private var adRewarded = false
    /**
     * resetState never clears this, so once a packet is opened onDismiss still reports it as
     * opened.
     */
    private var isOpenedRedPacket = false
    private var queryRequestSucceed = false

    /**
     * One-shot guards that make each ad callback act only once per resetState, even if the ad SDK
     * repeats it.
     */
    private var adClicked = false
    private var adImpression = false
    private var adClose = false

    /**
     * Clears per-attempt state and reloads the hint from the shared context; isOpenedRedPacket and
     * type are left as they are.
     */
    private fun resetState() {
        serverHint = RedPacketContext.get().serverHint
        currentState = STATE_INITED
        queryRequestSucceed = false

        adOpened = false
        adRewarded = false

        adClicked = false
        adImpression = false
        adClose = false
    }

    /**
     * Binds the views, sets the title by type and wires the buttons, then either enables opening
     * or shows the balance straight away when canOpen is false.
     */
    open fun initView(canOpen: Boolean) {
        if (DEBUG) Log.d(TAG, "initView() called with: canOpen = [$canOpen]")
        redPacket1Title = rootView.findViewById(R.id.redPacket1Title)
        redPacket2Credit = rootView.findViewById(R.id.redPacket2Credit)
        redPacket2Threshold = rootView.findViewById(R.id.redPacket2Threshold)
        redPacket2Balance = rootView.findViewById(R.id.redPacket2Balance)
        redPacket2Redraw = rootView.findViewById(R.id.redPacket2Redraw)
        redPacket2Title = rootView.findViewById(R.id.redPacket2Title)
        redPacket2Hint = rootView.findViewById(R.id.redPacket2Hint)
        redPacket1Hint = rootView.findViewById(R.id.redPacket1Hint)

        redPacketCloseBtn = rootView.findViewById(R.id.redPacketCloseBtn)
        redPacket1OpenButton = rootView.findViewById(R.id.redPacket1OpenButton)

        redPacket1Policy = rootView.findViewById(R.id.redPacket1Policy)
        // The policy text is an HTML string resource, so it is rendered with Html.fromHtml rather
        // than set as plain text.
        redPacket1Policy?.text = Html.fromHtml(stringRes(R.string.money_policy_html))
        redPacket1Policy?.onClick { RedPacketUtils.openPolicy(hostActivity) }

        // Type 221 gets the new-user guide title, 222 the exit title, and any other value,
        // including the default 220, the common title.
        redPacket1Title!!.text = when (type) {
            221 -> stringRes(R.string.lib_rp_title_guide_new)
            222 -> stringRes(R.string.lib_rp_title_exit)
            else -> stringRes(R.string.lib_rp_title_common)
        }

        redPacket2Redraw!!.setOnClickListener { redraw() }
        redPacketCloseBtn!!.setOnClickListener { dismiss() }

        // State is reset before the type-223 auto-open below, so that open starts from
        // STATE_INITED with all ad guards cleared.
        resetState()
        if (canOpen) {
            rootView.findViewById<View>(R.id.redPacket1Open).setOnClickListener {
                tryOpenRedPacket()
            }

            // Type 223 opens during init, and the Boolean result is ignored here, so no toast or
            // dismiss follows if no ad is loaded.
            if (type == 223) {
                openRedPacket()
            }
        } else {
            // In the balance-only view nothing was just won, so currentReward is zeroed;
            // showBalanceUi then hides the balance line because it is not above 0.
            RedPacketContext.getInstance()!!.apply {
                currentReward = 0
            }
            showBalanceUi()
        }
        rootView.findViewById<View>(R.id.redPacketClose).setOnClickListener { dismiss() }
    }

    private fun resetOrDismiss() {
        val adLoaded = RedPacketContext.get().isRewardAdLoaded()
        if (DEBUG) Log.d(TAG, "resetOrDismiss() called adLoaded = $adLoaded canOpen = $adLoaded")
        if (!canOpen || !adLoaded) {
            if (DEBUG) Log.w(TAG, "resetOrDismiss: can't continue, dismiss!")
            CommonUtils.showToast(hostActivity, stringRes(R.string.lib_rp_no_fill), true)
            dismiss()
        }
        resetState()
        if (type == 221) type = 220
        tryOpenRedPacket()
    }

    /**
     * Wraps openRedPacket for user and auto opens: when no ad is loaded it shows the no-fill toast
     * and closes the dialog.
     */
    private fun tryOpenRedPacket() {
        if (!openRedPacket()) {
            if (DEBUG) Log.w(TAG, "resetOrDismiss: can't open!")
            CommonUtils.showToast(hostActivity, stringRes(R.string.lib_rp_no_fill), true)
            dismiss()
        }
    }

    private fun redraw() {
        if (DEBUG) Log.d(TAG, "redraw() called with:")
        showRedrawUi()
    }

    /**
     * The redraw button only opens RedrawDialog on the host activity; this class does not track
     * its result.
     */
    private fun showRedrawUi() {
        RedrawDialog(hostActivity).showOn(hostActivity)
    }

    /**
     * Returns false only when no reward ad is loaded and the type is not 221. For 221 no ad is
     * shown and onAdRewarded is scheduled 1 ms later. For other types the ad is shown and the
     * query request is sent at the same moment.
     */
    private fun openRedPacket(): Boolean {
        if (DEBUG) Log.d(TAG, "openRedPacket() called with", RuntimeException())
        val contextInstance = RedPacketContext.get()
        // Type 221 passes even with no ad loaded, since its reward does not depend on an ad.
        if (contextInstance.isRewardAdLoaded() || type == 221) {
            MoneyEventLogger.logCoinEvent(MoneyEventLogger.CoinEntryClick, MoneyEventLogger.CoinSourceRedPacket, 200, 0)
            uiCallback.onAdAboutToShow()
            // type 221 is rewarded without showing an ad
            if (type == 221) {
                // The reward check runs 1 ms later on the UI thread, and onAdRewarded shows the
                // reward only if the query reply has already set STATE_R1_SENT with success;
                // otherwise it force-dismisses.
                BaseApp.get().taskPool.launchOnUiDelayed(1L) {
                    onAdRewarded()
                }
            } else {
                contextInstance.showRewardAd(hostActivity, object : AdHelper.AdRewardListener {
                    override fun onAdShow() {
                        if (adImpression) return
                        adImpression = true
                        adOpened = true
                        // The ad showing may be the second of the two events
                        // tryDismissInBackground waits for, after a failed query, so the dialog
                        // closes behind the ad.
                        tryDismissInBackground()
                        uiCallback.onAdShow()
                    }

                    override fun onAdClick() {
                        if (adClicked) return
                        adClicked = true
                        uiCallback.onAdClick()
                    }

                    override fun onAdClosed() {
                        if (adClose) return
                        adClose = true
                        uiCallback.onAdClose()
                    }

                    override fun onAdReward() {
                        if (adRewarded) return
                        adRewarded = true
                        // Posted to uiHandler so the state check and the view changes in
                        // onAdRewarded run on the handler's thread.
                        uiHandler.post {
                            onAdRewarded()
                            uiCallback.onAdReward()
                        }
                    }
                })

                // The query is sent while the ad plays, so its reply usually arrives before the
                // reward callback that needs it.
                sendQueryRewardRequest()

                isOpenedRedPacket = true
                eventLogger.logEvent("rpev_rp_open")
            }
        } else {
            if (DEBUG) Log.w(TAG, "openRedPacket: no ad!")
            return false
        }
        return true
    }

    /**
     * Called when the reward is earned. It credits only if the query reply arrived and succeeded;
     * for example, an earlier null reply leaves queryRequestSucceed false and the dialog closes.
     */
    internal fun onAdRewarded() {
        if (DEBUG) Log.d(TAG, "onAdRewarded() called with: state = $currentState, queryRequestSucceed = $queryRequestSucceed")
        if (currentState == STATE_R1_SENT && queryRequestSucceed) {
            showRewardUi()
        } else {
            if (DEBUG) Log.w(TAG, "onAdRewarded: something wrong.")
            forceDismiss()
        }
    }

    /**
     * The order matters: init() must bind rootView and the views before performShow shows the
     * window, and onShow may start the button animation or open the packet.
     */
    fun show() {
        init()
        if (DEBUG) Log.d(TAG, "show() called")
        performShow()
        onShow()
    }

    /**
     * Closing after a successful query but before the perform request still sends that request, so
     * the queried reward is saved before the window goes away.
     */
    fun dismiss() {
        if (DEBUG) Log.d(TAG, "dismiss() called", RuntimeException())
        if (currentState == STATE_R1_SENT && queryRequestSucceed) {
            if (DEBUG) Log.i(TAG, "dismiss: save to account!")
            sendPerformRewardRequest()
        }
        forceDismiss()
    }

    open fun onShow() {
        if (DEBUG) Log.d(TAG, "onShow() called")
        uiCallback.onShow(canOpen)
        eventLogger.logEvent("rpev_rp_show")
        RedPacketContext.get().bus.post(BusEvent.of(8800008, hostActivity))
        if (autoOpen) {
            tryOpenRedPacket()
        } else if (canOpen) {
            // 12000 ms spread over 30 cycles gives one 400 ms pulse to 1.15x scale and back, about
            // 30 pulses; onDismiss cancels it.
            redPacket1OpenButton!!.animate().scaleX(1.15f).scaleY(1.15f).setDuration(12000L).setInterpolator(CycleInterpolator(30f)).start()
        }
        // The guide packet (221) opens without an ad: its query is sent 1 ms later on the UI
        // thread, and its reply credits the reward. Other types query when the packet is opened.
        if (canOpen && type == 221) {
            BaseApp.get().taskPool.launchOnUiDelayed(1L) {
                sendQueryRewardRequest()

                isOpenedRedPacket = true
                eventLogger.logEvent("rpev_rp_open")
            }
        }
    }

    /**
     * Any reply, even a failed one, moves the state to STATE_R1_SENT; success is recorded
     * separately in queryRequestSucceed.
     */
    internal fun onQueryRewardResult(code: Int, baseResponseInfo: CoinReward?) {
        if (DEBUG) Log.d(TAG, "onQueryRewardResult() called  with: code = [$code], response = [$baseResponseInfo]")
        currentState = STATE_R1_SENT
        val contextInstance = RedPacketContext.getInstance()
        if (baseResponseInfo != null) {
            queryRequestSucceed = true
            contextInstance!!.refreshContextData(baseResponseInfo)
            eventLogger.logEvent("rpev_rp_rw_qr_sec")

            serverHint = baseResponseInfo.text
            updateHintText()

            // For type 221 no ad reward callback will come, so the successful reply itself
            // triggers the reward.
            if (type == 221) onAdRewarded()
        } else {
            // A null reply dismisses only if the ad has already opened; otherwise onAdShow does it
            // later.
            tryDismissInBackground()
        }
    }

    /**
     * Closes the dialog only when all three hold: the ad has opened, the query reply has arrived,
     * and that reply failed. Whichever of those events comes last triggers it.
     */
    internal fun tryDismissInBackground() {
        if (DEBUG) Log.d(TAG, "tryDismissInBackground() called ")
        if (adOpened && currentState == STATE_R1_SENT && !queryRequestSucceed) {
            dismiss()
        }
    }

    /**
     * Hides the open, balance and third containers in favour of the reward container, then
     * saveToAccount credits the reward and shows the balance container.
     */
    private fun showRewardUi() {
        if (DEBUG) Log.d(TAG, "showRewardUi() called ")
        rootView.findViewById<View>(R.id.redPacket2Container).visibility = View.INVISIBLE
        rootView.findViewById<View>(R.id.redPacketRewardContainer).visibility = View.VISIBLE
        rootView.findViewById<View>(R.id.redPacket1Container).visibility = View.INVISIBLE
        rootView.findViewById<View>(R.id.redPacket3Container).visibility = View.INVISIBLE

        updateHintText()
        saveToAccount()
    }

    /**
     * With canOpen the container shows the reward just won and the threshold, and shows the
     * balance only when currentReward is above 0; without it, the balance takes the credit line.
     */
    private fun showBalanceUi() {
        if (DEBUG) Log.d(TAG, "showBalanceUi() called ")
        val contextInstance = RedPacketContext.getInstance()
        val context = rootView.context
        rootView.findViewById<View>(R.id.redPacket2Container).visibility = View.VISIBLE
        if (canOpen) { // show balance
            redPacket2Title!!.text = context.getString(R.string.lib_rp_congrates)
            redPacket2Credit!!.text = stringRes(R.string.credits_tip_add, RedPacketUtils.formatMoney(contextInstance!!.currentReward))
            redPacket2Threshold!!.text = context.getString(R.string.lib_rp_threshold_fmt, RedPacketUtils.formatMoney(contextInstance.redrawThreshold))
            updateHintText()
            if (contextInstance.currentReward > 0) {
                redPacket2Balance!!.visibility = View.VISIBLE
                redPacket2Balance!!.text = stringRes(R.string.lib_rp_balance_fmt, RedPacketUtils.formatMoney(contextInstance.balance))
            } else {
                redPacket2Balance!!.visibility = View.GONE
            }
        } else {
            redPacket2Title!!.text = context.getString(R.string.lib_rp_balance)
            redPacket2Credit!!.text = RedPacketUtils.formatMoney(contextInstance!!.balance)
            redPacket2Threshold!!.text = context.getString(R.string.lib_rp_threshold_fmt, RedPacketUtils.formatMoney(contextInstance.redrawThreshold))
            updateHintText()
            redPacket2Balance!!.visibility = View.GONE
        }
        // INVISIBLE rather than GONE keeps the button's layout space while a redraw is in
        // progress.
        if (contextInstance.isRedrawOngoing) {
            redPacket2Redraw!!.visibility = View.INVISIBLE
        } else {
            redPacket2Redraw!!.visibility = View.VISIBLE
            // Selected marks a balance under the redraw threshold, for example 3.5 against 10;
            // once the balance reaches 10 it is no longer selected.
            redPacket2Redraw!!.isSelected = contextInstance.balance < contextInstance.redrawThreshold
        }
    }

    /**
     * redPacket1Hint is only ever hidden here, never made visible.
     */
    internal fun updateHintText() {
        if (!TextUtils.isEmpty(serverHint)) {
            redPacket2Hint?.visibility = View.VISIBLE
            redPacket2Hint?.text = serverHint
        } else {
            redPacket1Hint?.visibility = View.GONE
            redPacket2Hint?.visibility = View.GONE
        }
    }

    /**
     * Unregisters from the bus, drops pending uiHandler posts so late replies cannot touch the
     * views, tells the callback whether the packet was opened, and stops the pulse animation.
     */
    open fun onDismiss() {
        if (DEBUG) Log.d(TAG, "onDismiss() called", RuntimeException())
        RedPacketContext.get().bus.unregister(this)
        uiHandler.removeCallbacksAndMessages(null)
        uiCallback.onDismiss(canOpen, isOpenedRedPacket)
        RedPacketContext.get().bus.post(BusEvent.of(8800007, hostActivity))
        redPacket1OpenButton!!.animate().cancel()
    }

    /**
     * The perform request is sent first because it adds currentReward to the balance in the
     * context, and showBalanceUi then shows that new balance.
     */
    private fun saveToAccount() {
        if (DEBUG) Log.d(TAG, "saveToAccount() called with")
        sendPerformRewardRequest()
        showBalanceUi()
    }

    private fun forceDismiss() {
        if (DEBUG) Log.d(TAG, "forceDismiss() called ", RuntimeException())
        performDismiss()
    }

    /**
     * Credits the current reward: the local balance rises at once and is then replaced by the
     * server's data when the reply arrives.
     */
    private fun sendPerformRewardRequest() {
        if (DEBUG) Log.d(TAG, "sendR2Request() called")
        // The state changes before the zero-reward check, so the dismiss() below no longer sees
        // STATE_R1_SENT and does not call this method again.
        currentState = STATE_R2_PROCESSING
        val contextInstance = RedPacketContext.getInstance()!!
        if (contextInstance.currentReward <= 0) {
            if (DEBUG) Log.e(TAG, "sendPerformRewardRequest: ERROR currentReward = 0!")
            dismiss()
            return
        }
        // The balance rises before the server confirms, so the balance view shows the new total at
        // once; for example, a balance of 2 and a reward of 1 shows 3.
        contextInstance.let { it.balance += it.currentReward }
        eventLogger.logEvent("rpev_rp_rw_pf")
        protocol.performVideoReward(MoneyEventLogger.CoinSourceRedPacket) { code, baseResponseInfo ->
            uiHandler.post {
                if (DEBUG) Log.d(TAG, "sendPerformRewardRequest::callback() called  with: code = [$code], baseResponseInfo = [$baseResponseInfo]")
                // A null reply leaves the context and currentReward as they are, so the locally
                // added balance stays until the next refresh.
                currentState = STATE_R2_SENT
                if (baseResponseInfo != null) {
                    contextInstance.refreshContextData(baseResponseInfo)
                    // currentReward is zeroed after the server confirms, so the same reward is not
                    // added twice.
                    contextInstance.currentReward = 0

                    serverHint = baseResponseInfo.text
                    updateHintText()

                    eventLogger.logEvent("rpev_rp_rw_pf_sec")
                }
            }
        }
    }

    /**
     * Starts the query step: STATE_R1_PROCESSING lasts until onQueryRewardResult moves the state
     * to STATE_R1_SENT.
     */
    private fun sendQueryRewardRequest() {
        if (DEBUG) Log.d(TAG, "sendR1Request() called")
        currentState = STATE_R1_PROCESSING
        eventLogger.logEvent("rpev_rp_rw_qr")
        // The protocol callback is posted to uiHandler, so onQueryRewardResult runs on the
        // handler's thread.
        protocol.queryVideoReward(MoneyEventLogger.CoinSourceRedPacket) { code, baseResponseInfo ->
            uiHandler.post { onQueryRewardResult(code, baseResponseInfo) }
        }
    }

    /**
     * setContentView must come before findRootView so the root holds the inflated layout that
     * initView searches.
     */
    protected fun init() {
        setContentView(R.layout.lib_rp_dlg_red_packet)
        rootView = findRootView()
        initView(canOpen)
    }

    /**
     * Window hooks for subclasses; isShowing is declared for subclasses and is not called anywhere
     * in this class.
     */
    abstract fun setContentView(layoutResId: Int)
    abstract fun findRootView(): View
    abstract fun isShowing(): Boolean
    abstract fun performShow()
    abstract fun performDismiss()
}
