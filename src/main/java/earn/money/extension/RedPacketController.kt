/*
 * Shows a floating red-packet entry icon inside an optional container for one activity and sends
 * taps on it into ExRedPacketHandler to open the red-packet UI. The activity lifecycle drives it.
 * onCreate inflates and binds the icon views and starts the handler, whose init callback allows
 * the icon to appear. onStart and onStop toggle visibility. refreshIconState then chooses between
 * an animated "packet ready" look and a plain balance look. tryShowRedPacket wraps every UI and ad
 * event: it tracks whether the dialog is open, refreshes the icon, and forwards each event to the
 * constructor callback and then to an optional extra callback.
 */
package earn.money.extension

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner

import com.airbnb.lottie.LottieAnimationView
import com.android.app.ComponentLifecycleAdapter

import earn.money.DebugConfig
import earn.money.analytics.ScopedEventLogger
import earn.money.api.RedPacketUiCallback
import earn.money.core.ExRedPacketHandler
import earn.money.core.RedPacketContext
import earn.money.core.RedPacketSettings
import earn.money.core.RedPacketUtils

import inx.app.BaseApp
import inx.common.AbsActivity
import inx.common.onClick
import inx.common.utils.CommonUtils
import inx.component.ComponentLifecycleObserver
import inx.utils.Log

import mango.db.R

private const val TAG = "redPacket.ui.contr"

/**
 * iconContainerView may be null: then nothing is inflated and every view field stays null, but the
 * handler still starts and tryShowRedPacket still works.
 */
internal class RedPacketController(
    private val activity: AbsActivity,
    private val iconContainerView: ViewGroup?,
    private val callback: ExRedPacketHandler.Callback
) :
    ComponentLifecycleObserver {

    /**
     * Registered in init and removed in onDestroy, so this controller's lifecycle methods run only
     * between those two points.
     */
    private val observer = ComponentLifecycleAdapter(this)
    /**
     * Owned by this controller: started in onCreate and stopped in onDestroy; its isStarted flag
     * decides whether icon taps are honored.
     */
    private val redPacketHandler = ExRedPacketHandler()
    /**
     * Scoped by the activity's name, so click events record which screen they came from.
     */
    private val eventLogger =
        ScopedEventLogger(
            BaseApp.get().eventLogger,
            activity.name
        )
    /**
     * isUiVisible, isShowingDialog and initComplete together gate the icon: it is shown only when
     * all three are true, true, false for the dialog, and true.
     */
    private var isUiVisible: Boolean = false
    private var isShowingDialog: Boolean = false
    private var initComplete: Boolean = false
    /**
     * The view fields are null before initView and after onDestroy; every use goes through ?., so
     * a refresh at those times changes no view.
     */
    private var redPacketEntryContainer: View? = null
    private var redPacketIcon: ImageView? = null
    private var redPacketText: TextView? = null
    private var redPacketAnimation: LottieAnimationView? = null
    private var redPacketClickView: View? = null

    init {
        activity.lifecycle.addObserver(observer)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    /**
     * Unregisters, stops the handler and drops the view references so nothing here keeps the
     * activity's views alive after destruction.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        if (DebugConfig.DEBUG) Log.d(TAG, "onDestroy() called  with: owner = [$owner]")
        owner.lifecycle.removeObserver(observer)
        redPacketHandler.stop()

        redPacketEntryContainer = null
        redPacketClickView = null
        redPacketIcon = null
        redPacketText = null
        redPacketAnimation = null
        redPacketClickView?.onClick(null)
        super.onDestroy(owner)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        if (DebugConfig.DEBUG) Log.d(TAG, "onCreate() called  with: owner = [$owner]")
        if (iconContainerView != null) {
            // Clearing first keeps a repeated onCreate from stacking a second icon layout in the
            // same container.
            iconContainerView.removeAllViews()
            // With a non-null root, inflate attaches the layout to the container and returns the
            // container itself, so initView searches the container for the ids.
            val rootView =
                LayoutInflater.from(iconContainerView.context).inflate(
                    R.layout.lib_rp_view_float_red_packet,
                    iconContainerView
                )
            initView(rootView)
        }
        // This handler callback is separate from the constructor one; it updates local state first
        // and then forwards only the two events it overrides.
        redPacketHandler.start(object : ExRedPacketHandler.Callback() {
            override fun onInitComplete() {
                super.onInitComplete()
                // initComplete is set only here, so the icon stays hidden until the handler
                // reports that init has finished.
                initComplete = true
                refreshIconState()
                callback.onInitComplete()
            }

            override fun onRewardAdLoad(activity: Activity) {
                // The handler can report ad loads for other activities; only a load for this
                // controller's own activity triggers a refresh and forwarding.
                if (this@RedPacketController.activity == activity) {
                    if (DebugConfig.DEBUG) {
                        Log.d(TAG, "onRewardAdLoad() called  with: activity = [$activity]")
                    }
                    refreshIconState()
                    callback.onRewardAdLoad(activity)
                }
            }
        })
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        if (DebugConfig.DEBUG) Log.d(TAG, "onStart() called  with: owner = [$owner]")
        isUiVisible = true
        refreshIconState()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        if (DebugConfig.DEBUG) Log.d(TAG, "onStop() called  with: owner = [$owner]")
        isUiVisible = false
        refreshIconState()
    }

    /**
     * Re-run after every state change: init, ad load, start, stop, dialog show and dialog dismiss.
     */
    private fun refreshIconState() {
        if (DebugConfig.DEBUG) {
            Log.d(
                TAG,
                "refreshIconState() called isUiVisible = $isUiVisible, isShowing() = $isShowing, initComplete = $initComplete"
            )
        }
        // Example: started (true), no dialog (false), init done (true) shows the icon; if any one
        // of these fails, the else branch hides it.
        if (isUiVisible && !isShowingDialog && initComplete) {
            redPacketEntryContainer?.rotation = 0f
            redPacketEntryContainer?.visibility = VISIBLE
            // Uses the same test as canOpen(): a reward ad is loaded and a video may still be
            // shown.
            val hasRedPacket = RedPacketContext.get().isRewardAdLoaded() && RedPacketContext.get()
                .canShowVideo()
            if (DebugConfig.DEBUG) {
                Log.i(
                    TAG,
                    "refreshIconState: hasRedPacket = $hasRedPacket videoCount = ${RedPacketContext.get()
                        .canShowVideo()}"
                )
            }
            // The balance text is updated in both branches, even when the animation branch then
            // hides it.
            redPacketText?.text = RedPacketUtils.formatMoney(RedPacketContext.get().balance)
            if (hasRedPacket) {
                redPacketAnimation?.visibility = VISIBLE
                redPacketIcon?.visibility = INVISIBLE
                redPacketText?.visibility = INVISIBLE
                redPacketAnimation?.apply {
                    // Int.MAX_VALUE makes the animation loop in practice until cancelAnimation
                    // runs in another branch.
                    repeatCount = Int.MAX_VALUE
                    playAnimation()
                }
            } else {
                // With no packet ready, this asks for a reward ad. A later onRewardAdLoad for this
                // activity refreshes again and, if the video check passes, switches to the
                // animated branch.
                RedPacketContext.get().loadRewardAd(activity)
                redPacketAnimation?.visibility = INVISIBLE
                redPacketAnimation?.cancelAnimation()
                redPacketIcon?.visibility = VISIBLE
                redPacketText?.visibility = VISIBLE
                redPacketEntryContainer?.rotation = 0f
            }
        } else {
            // When hidden, the animation is stopped so it does not keep running on an invisible
            // view.
            redPacketAnimation?.cancelAnimation()
            redPacketEntryContainer?.rotation = 0f
            redPacketEntryContainer?.visibility = INVISIBLE
            if (DebugConfig.DEBUG) {
                Log.w(TAG, "refreshIconState: condition checked. ignored.")
            }
        }
    }

    private fun initView(rootView: View) {
        if (DebugConfig.DEBUG) Log.d(TAG, "initView() called  with: rootView = [$rootView]")
        redPacketEntryContainer = rootView.findViewById(R.id.redPacketEntryContainer)
        redPacketIcon = rootView.findViewById(R.id.redPacketIcon)
        redPacketText = rootView.findViewById(R.id.redPacketBalanceText)
        redPacketAnimation = rootView.findViewById(R.id.redPacketAnimation)
        redPacketClickView = rootView.findViewById(R.id.redPacketClickView)
        // Taps are handled on this dedicated click view, not on the icon or the text.
        redPacketClickView?.onClick(this::onRedPacketClick)
    }

    private fun onRedPacketClick(view: View?) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "onRedPacketClick() called  with: view = [$view]")
        }
        // Taps are ignored, and no event is logged, until the activity is in a stable state and
        // the handler has started.
        if (CommonUtils.isContextStable(activity) && redPacketHandler.isStarted) {
            eventLogger.logEvent("rpev_rp_clk")
            // canOpen is read at tap time, so the handler gets the current state of the ad and the
            // video check.
            tryShowRedPacket(canOpen())
        }
    }

    /**
     * Returns the handler's result. The default type 220 is used for taps; checkNewUserGuide
     * passes 221. The uiContainerView is passed through to the handler unchanged.
     */
    fun tryShowRedPacket(
        canOpen: Boolean,
        extraCallback: RedPacketUiCallback? = null,
        type: Int = 220,
        uiContainerView: FrameLayout? = null
    ): Boolean {
        if (DebugConfig.DEBUG) {
            Log.d(
                TAG,
                "tryShowRedPacket() called  with: canOpen = [$canOpen], extraCallback = [$extraCallback], type = [$type]"
            )
        }

        val result = redPacketHandler.tryShowRedPacket(
            activity,
            canOpen,
            object : RedPacketUiCallback {
                override fun onAdShow() {
                    if (DebugConfig.DEBUG) {
                        Log.d(TAG, "onAdShow() called ")
                    }
                    // Every ad event is forwarded first to the constructor callback, with this
                    // activity, and then to the optional extra callback.
                    callback.onAdShow(activity)
                    extraCallback?.onAdShow()
                }

                override fun onAdAboutToShow() {
                    if (DebugConfig.DEBUG) {
                        Log.d(TAG, "onAdAboutToShow() called ")
                    }
                    callback.onAdAboutToShow(activity)
                    extraCallback?.onAdAboutToShow()
                }

                override fun onDismiss(rewarded: Boolean, opened: Boolean) {
                    // Clearing the flag and refreshing brings the icon back after the red-packet
                    // UI closes.
                    isShowingDialog = false
                    refreshIconState()
                    callback.onRedPacketDismiss(activity)
                    extraCallback?.onDismiss(rewarded, opened)
                }

                override fun onAdClose() {
                    if (DebugConfig.DEBUG) {
                        Log.d(TAG, "onAdClose: ")
                    }
                    callback.onAdClose(activity)
                    extraCallback?.onAdClose()
                }

                override fun onAdClick() {
                    if (DebugConfig.DEBUG) {
                        Log.d(TAG, "onAdClick: ")
                    }
                    callback.onAdClick(activity)
                    extraCallback?.onAdClick()
                }

                override fun onAdReward() {
                    if (DebugConfig.DEBUG) {
                        Log.d(TAG, "onAdReward: ")
                    }
                    callback.onAdReward(activity)
                    extraCallback?.onAdReward()
                }

                override fun onShow(fromAd: Boolean) {
                    // Setting the flag before the refresh hides the icon while the red-packet UI
                    // is showing.
                    isShowingDialog = true
                    refreshIconState()
                    callback.onRedPacketShow(activity)
                    extraCallback?.onShow(fromAd)
                }
            },
            type,
            uiContainerView
        )

        if (DebugConfig.DEBUG) {
            Log.d(
                TAG,
                "tryShowRedPacket() called RESULT = $result with: canOpen = [$canOpen]"
            )
        }
        return result
    }

    fun dismissDialog() {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "dismissDialog() called ")
        }
        // Delegates to the shared RedPacketContext for this activity; isShowingDialog is cleared
        // only by the onDismiss path above.
        RedPacketContext.get().dismissDialog(activity)
    }

    /**
     * Runs only for a new user who has not yet seen the guide. The shown flag is saved only when
     * the show succeeds, so a failed attempt is tried again on the next call.
     */
    fun checkNewUserGuide(callback: RedPacketUiCallback): Boolean {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "checkNewUserGuide() called ")
        }
        if (RedPacketSettings.isNewUser) {
            if (!RedPacketSettings.isNewUserGuideShown) {
                val result = tryShowRedPacket(true, callback, 221)
                if (result) {
                    if (DebugConfig.DEBUG) {
                        Log.i(
                            TAG,
                            "checkNewUserGuide: showing guide. mark shown flag to true..."
                        )
                    }
                    RedPacketSettings.isNewUserGuideShown = true
                    return true
                }
            }
        }
        return false
    }

    fun isInitComplete(): Boolean {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "isInitComplete() called ")
        }
        // Reads RedPacketContext.isWorking rather than the local initComplete flag that gates the
        // icon.
        return RedPacketContext.get().isWorking
    }

    /**
     * Both conditions are needed: a loaded ad with no video allowance, or the reverse, gives
     * false.
     */
    fun canOpen(): Boolean {
        val result = RedPacketContext.get().isRewardAdLoaded() &&
                RedPacketContext.get().canShowVideo()
        if (DebugConfig.DEBUG) {
            Log.d(
                TAG,
                "canOpen() returned: result = $result, adLoaded = ${RedPacketContext.get().isRewardAdLoaded()}, canShowVideo = ${RedPacketContext.get().canShowVideo()}"
            )
        }
        return result
    }

    /**
     * Mirrors isShowingDialog, which is true between onShow and onDismiss from tryShowRedPacket.
     */
    val isShowing
        get() = isShowingDialog

    val isAdLoaded
        get() = RedPacketContext.get().isRewardAdLoaded()
}
