/*
 * Shows a full-screen result for a finished scene: it reads a SceneInfo from the launching or
 * re-delivered intent, builds a title, summary and animation for its type, and fades the header to
 * that scene's colour. parseIntent feeds resetScenarioView, which picks a SceneTransition and
 * passes it to populateCompleteScene. onResume also arms a fail-safe that populates the scene if
 * that has not happened within three seconds. Delayed work runs on the app task pool under
 * separate tag objects, so each chain can be cancelled on its own. Closing goes through dismiss,
 * which may show a guide dialog or an interstitial first and finish later in onPause.
 */
package com.minenia.scenario

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout

import com.ads.control.AdHelper
import com.data.FeatureLogConstants
import com.minenia.base.AppEvents
import com.minenia.base.UiConstants
import com.privazo.meter.WallpaperHelper
import com.data.FeatureLog
import com.h6ah4i.android.colortransitiondrawable.ColorTransitionDrawable
import com.minenia.guide.GuideHelper
import com.minenia.widget.FullScreenAnimationView
import com.scene.model.SceneInfo

import inx.app.BaseApp
import inx.common.AbsComponent
import inx.common.colorRes
import inx.common.onClick
import inx.common.stringRes
import inx.common.toFileSizeString
import inx.component.IComponent
import inx.utils.Log

import mango.db.R

import kotlin.random.Random

/**
 * Log tag used by parseIntent when a command extra ends the screen.
 */
private const val TAG = "scene.ui.activity.res"

/**
 * Lifecycle overrides and activity, window and intent access all come through AbsComponent and the
 * wrapped component.
 */
internal class ScenarioResultComponent(component: IComponent) : AbsComponent(component) {

    companion object {
        /**
         * Milliseconds onResume waits before the fail-safe populates the complete scene.
         */
        private const val DURATION_CLOSE_DELAY = 3000L
        /**
         * Milliseconds for the header colour fade; populateCompleteScene also waits this long
         * before swapping the animation.
         */
        private const val DURATION_COLOR_TRANSITION = 500L
    }

    /**
     * Set whenever an interstitial is shown; dismiss only shows one on close while this is still
     * false.
     */
    private var sceneAdShown = false
    /**
     * Set by dismiss after it shows an interstitial, so finishing waits until the ad pauses this
     * screen.
     */
    private var finishWhenOnPause = false
    /**
     * Kept so onActivityResult can dismiss again with the same event; cleared for each new scene.
     */
    private var lastDismissReason: String? = null
    /**
     * True only between onStart and onStop while a scene is loaded.
     */
    private var isStarted = false

    /**
     * Seconds left before the close button appears; startCountDown sets 4 and countDown decrements
     * before displaying, so the user sees 3, 2, 1 one second apart.
     */
    private var countDownSeconds = 0L
    /**
     * Header background; starts at the orange status colour and is faded to each scene's
     * backgroundColor.
     */
    private val statusColorDrawable = ColorTransitionDrawable(colorRes(R.color.dd_status_orange))
    /**
     * Identity-only keys: each one tags a single delayed chain in the task pool, so cancel(tag)
     * removes just that chain.
     */
    private val sceneCompleteTag = Object()
    private val countDownTag = Object()
    private val sceneCompleteFailSafeTag = Object()
    private val parseIntentTag = Object()
    /**
     * Stays null until an intent carries a k1 scene; a k2 command other than 2 clears it, and
     * onResume, onStart and onStop do nothing while it is null.
     */
    private var sceneInfo: SceneInfo? = null
    /**
     * Set to true by parseIntent and dismiss, and checked by populateAdIfPossible.
     */
    private var forceAdPopulation = true
    // reset at ScenarioResultComponent.resetScenarioView()
    private var sceneComplete = SceneTransition()
    // reset at ScenarioResultComponent.resetScenarioView()
    private var showingCompleteScene = false

    /**
     * The close button dismisses the screen, and ads load only when the intent produced a new
     * scene.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scenario_result)
        (activity?.findViewById<View>(R.id.sceneCloseButton) as ImageView).onClick {
            dismiss(UiConstants.EVENT_SCENE_FINISH_BY_CLOSE_BUTTON)
        }
        if (parseIntent(intent)) {
            loadAd()
        }
    }

    /**
     * @return if need to reload ad
     */
    private fun parseIntent(intent: Intent?): Boolean {
        // Extra a equal to 1 keeps the current scene and skips the ad reload; if no scene exists
        // yet, the screen finishes.
        if (intent != null && intent.getIntExtra("a", 0) == 1) {
            if (sceneInfo == null) {
                finishSelf()
            }
            return false
        }
        // A k2 command other than 2 clears the scene and finishes after 500 ms; any earlier
        // pending finish is cancelled first, so only one is queued.
        if (intent != null && intent.hasExtra("k2")) {
            val command = intent.getIntExtra("k2", 0)
            if (command != 2) {
                Log.i(TAG, "parseIntent: Finishing self 'cause command = $command")
                sceneInfo = null
                BaseApp.get().taskPool.cancel(parseIntentTag)
                BaseApp.get().taskPool.launchOnUiDelayed(500L, parseIntentTag) {
                    finishSelf()
                }
                return false
            }
        }

        // Any intent that gets this far cancels a finish queued by an earlier k2 command, even if
        // k1 turns out to be absent.
        BaseApp.get().taskPool.cancel(parseIntentTag)
        // With no k1 extra this returns false and the current scene stays.
        val info = intent?.getSerializableExtra("k1") as SceneInfo? ?: return false
        sceneInfo = info
        forceAdPopulation = true
        FeatureLog.logSceneEvent(FeatureLogConstants.EVENT_SCENE_START_SUCCEED, info.type.toString())
        resetScenarioView(info)
        return true
    }

    /**
     * Each tick decrements the count, shows it, and schedules the next tick one second later until
     * it reaches zero, then swaps the countdown for the close button.
     */
    private fun countDown() {
        countDownSeconds--
        (activity?.findViewById<View>(R.id.sceneCountDown) as TextView).text =
            countDownSeconds.toString()
        // Cancelling first keeps a restart from startCountDown from running two tick chains at
        // once.
        BaseApp.get().taskPool.cancel(countDownTag)
        if (countDownSeconds > 0L) {
            BaseApp.get().taskPool.launchOnUiDelayed(1000L, countDownTag) {
                countDown()
            }
        } else {
            (activity?.findViewById<View>(R.id.sceneCloseButton) as ImageView).visibility = View.VISIBLE
            (activity?.findViewById<View>(R.id.sceneCountDown) as TextView).visibility =
                View.INVISIBLE
        }
    }

    /**
     * A reused activity takes the same path as onCreate, so a new k1 scene replaces the one shown.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (parseIntent(intent)) {
            loadAd()
        }
    }

    /**
     * Preloads an interstitial and places a native ad inside sceneAdContainer.
     */
    private fun loadAd() {
        AdHelper.getInstance().loadInterstitialAd(activity)
        AdHelper.getInstance().loadNativeFragment(activity, findViewById(R.id.sceneAdContainer))
    }

    /**
     * Hides the controls, resets the per-scene flags and builds the SceneTransition for info.type
     * before showing it.
     */
    private fun resetScenarioView(info: SceneInfo) {
        val animationResource = R.raw.anim_scan_complete
        resetViews()
        removeAd()
        val headerContainer = (activity?.findViewById<View>(R.id.sceneContainer) as CardView).findViewById<ConstraintLayout>(
            R.id.sceneHeaderContainer
        )
        headerContainer.background = this.statusColorDrawable
        // Must be cleared, since populateCompleteScene returns at once while this is true.
        this.showingCompleteScene = false
        this.lastDismissReason = null
        (activity?.findViewById<View>(R.id.sceneFloatingCoinsContainer) as FrameLayout).visibility =
            View.INVISIBLE
        // info.data is formatted as a file size for types 2, 7 and any unlisted type, and as a
        // plain number otherwise; only the unlisted-type case passes its own backgroundColor.
        when (info.type) {
            2 -> sceneComplete = SceneTransition(
                stringRes(R.string.scenario_junk_title2), stringRes(
                    R.string.scenario_junk_summary2_fmt, info.data.toFileSizeString()
                ), animationResource, repeatAnimation = false
            )

            3, 8 -> {
                // nextInt(3) gives 0 to 2, so data becomes 1 to 3; for example, 2 becomes 3, which
                // then appears in the battery summary.
                info.data = Random.nextInt(3).toLong() + 1
                sceneComplete = SceneTransition(
                    stringRes(R.string.scenario_battery_title2), stringRes(
                        R.string.scenario_battery_summary2_fmt, info.data
                    ), animationResource, repeatAnimation = false
                )
            }

            4 -> sceneComplete = SceneTransition(
                stringRes(R.string.scenario_privacy_title2), stringRes(
                    R.string.scenario_privacy_summary2_fmt, info.data
                ), animationResource, repeatAnimation = false
            )

            // When data is zero or negative, the summary3 text takes no number.
            5 -> {
                sceneComplete =
                    if (info.data > 0L) SceneTransition(
                        stringRes(R.string.scenario_safe_title2),
                        stringRes(R.string.scenario_safe_summary2_fmt, info.data),
                        animationResource,
                        repeatAnimation = false
                    ) else SceneTransition(
                        stringRes(R.string.scenario_safe_title2),
                        stringRes(R.string.scenario_safe_summary3_fmt), animationResource,
                        repeatAnimation = false
                    )
            }

            6 -> sceneComplete =
                if (info.data > 0L) SceneTransition(
                    stringRes(R.string.scenario_network_title2),
                    stringRes(R.string.scenario_network_summary2_fmt, info.data),
                    animationResource,
                    repeatAnimation = false
                ) else SceneTransition(
                    stringRes(R.string.scenario_network_title2),
                    stringRes(R.string.scenario_network_summary3_fmt), animationResource,
                    repeatAnimation = false
                )

            7 -> sceneComplete = SceneTransition(
                stringRes(R.string.scenario_uninstall_title2), stringRes(
                    R.string.scenario_uninstall_summary2_fmt, info.data.toFileSizeString()
                ), animationResource, repeatAnimation = false
            )

            else -> sceneComplete = SceneTransition(
                stringRes(R.string.scenario_memory_title2), stringRes(
                    R.string.scenario_memory_summary2_fmt, info.data.toFileSizeString()
                ), animationResource, repeatAnimation = false,
                backgroundColor = Color.parseColor("#0a1825")
            )
        }
        // Runs at once; the onResume fail-safe only matters when this call did not happen.
        populateCompleteScene(sceneComplete)
    }

    /**
     * The showingCompleteScene guard lets only the first call per scene run, whether it comes from
     * resetScenarioView or the fail-safe.
     */
    private fun populateCompleteScene(scene: SceneTransition) {
        if (this.showingCompleteScene) {
            return
        }
        this.showingCompleteScene = true
        this.lastDismissReason = null
        // Fades the header from its current colour to the scene colour over 500 ms.
        this.statusColorDrawable.setColor(scene.backgroundColor, DURATION_COLOR_TRANSITION)
        (activity?.findViewById<View>(R.id.sceneFloatingCoinsContainer) as FrameLayout).visibility =
            View.VISIBLE
        // The scene is now shown, so the pending fail-safe from onResume is dropped.
        BaseApp.get().taskPool.cancel(sceneCompleteFailSafeTag)
        (activity?.findViewById<View>(R.id.sceneTitleText) as TextView).text =
            scene.title
        // A null summary hides the summary text instead of setting it.
        if (scene.summary != null) {
            (activity?.findViewById<View>(R.id.sceneSummaryText) as TextView).text =
                scene.summary
        } else {
            (activity?.findViewById<View>(R.id.sceneSummaryText) as TextView).visibility =
                View.INVISIBLE
        }


        // A ready interstitial is shown right away; otherwise one is requested and the countdown
        // runs before the close button appears.
        if (AdHelper.getInstance().isLoadedInterstitialAd) {
            this.sceneAdShown = true
            showInterstitialAd(2)
        } else {
            AdHelper.getInstance().loadInterstitialAd(activity)
            startCountDown()
        }

        // Waits for the colour fade before swapping the animation. A repeating animation repeats
        // Int.MAX_VALUE times, so it loops indefinitely.
        BaseApp.get().taskPool.launchOnUiDelayed(DURATION_COLOR_TRANSITION, sceneCompleteTag) {
            (activity?.findViewById<View>(R.id.sceneAnimationView) as FullScreenAnimationView).cancelAnimation()
            (activity?.findViewById<View>(R.id.sceneAnimationView) as FullScreenAnimationView).repeatCount =
                if (scene.repeatAnimation) Int.MAX_VALUE else 0
            (activity?.findViewById<View>(R.id.sceneAnimationView) as FullScreenAnimationView).setAnimation(
                scene.animationResource
            )
            (activity?.findViewById<View>(R.id.sceneAnimationView) as FullScreenAnimationView).playAnimation()
            // Runs after the animation starts; its result is not used here.
            populateAdIfPossible()
        }
    }

    /**
     * Shows the edge, countdown and red-packet views, hides the close button, and ticks at once so
     * the display starts at 3.
     */
    private fun startCountDown() {
        countDownSeconds = 4L
        (activity?.findViewById<View>(R.id.sceneEdgeView) as FrameLayout).visibility =
            View.VISIBLE
        (activity?.findViewById<View>(R.id.sceneCloseButton) as ImageView).visibility =
            View.INVISIBLE;
        (activity?.findViewById<View>(R.id.sceneCountDown) as TextView).visibility =
            View.VISIBLE;
        (activity?.findViewById<View>(R.id.sceneRedPacketContainer) as FrameLayout).visibility =
            View.VISIBLE;
        countDown()
    }


    /**
     * Every resume with a loaded scene re-arms the fail-safe and restarts the countdown, so the
     * close button is hidden again for about three seconds.
     */
    override fun onResume() {
        super.onResume()
        if (sceneInfo == null) {
            return
        }
        // Lets the system wallpaper show behind this window.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER)
        BaseApp.get().taskPool.launchOnUiDelayed(DURATION_CLOSE_DELAY, sceneCompleteFailSafeTag) {
            if (!this.showingCompleteScene) {
                populateCompleteScene(this.sceneComplete)
            }
        }
        FeatureLog.logSceneEvent(FeatureLogConstants.EVENT_SCENE_START_RESUMED,
            (sceneInfo?.type ?: 0).toString());
        this.startCountDown()
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
    }

    /**
     * Dropping the fail-safe here means only a resume re-arms it; a flagged dismiss finishes once
     * the interstitial covers this screen.
     */
    override fun onPause() {
        super.onPause()
        BaseApp.get().taskPool.cancel(sceneCompleteFailSafeTag)
        if (this.finishWhenOnPause) {
            finishSelf()
        }
    }

    /**
     * Sets the window to full opacity before showing content.
     */
    override fun onStart() {
        super.onStart()
        if (sceneInfo == null) {
            return
        }
        val layoutParams = window.attributes
        layoutParams.alpha = 1.0f
        window.attributes = layoutParams
        this.isStarted = true
        populateAdIfPossible()
    }

    override fun onStop() {
        super.onStop()
        if (sceneInfo == null) {
            return
        }
        this.isStarted = false
        keepAdIfPossible()
    }

    /**
     * Cancels every tagged chain so no delayed callback reaches the views after destruction.
     */
    override fun onDestroy() {
        BaseApp.get().taskPool.cancel(parseIntentTag)
        FeatureLog.logSceneEvent(FeatureLogConstants.EVENT_SCENE_DESTROYED, (sceneInfo?.type ?: 0).toString());
        super.onDestroy()
        BaseApp.get().taskPool.cancel(sceneCompleteTag)
        BaseApp.get().taskPool.cancel(countDownTag)
    }

    /**
     * Returns true only when forceAdPopulation is set, a complete scene is showing, and sceneInfo
     * is present.
     */
    private fun populateAdIfPossible(): Boolean {
        if (this.forceAdPopulation) {
            if (this.showingCompleteScene && this.sceneInfo != null) {
                return true;
            }
        }

        return false;
    }

    /**
     * Back is always consumed; it dismisses only after the countdown has revealed the close
     * button, and does nothing before.
     */
    override fun onBackPressed(): Boolean {
        if ((activity?.findViewById<View>(R.id.sceneCloseButton) as ImageView).visibility == View.VISIBLE) {
            dismiss(UiConstants.EVENT_SCENE_FINISH_BY_BACK_KEY)
        }
        return true
    }

    /**
     * The reason is stored before anything else so onActivityResult can reuse it; if the guide
     * dialog is shown, it calls finishSelf itself.
     */
    private fun dismiss(dismissEvent: String) {
        this.lastDismissReason = dismissEvent
        if (GuideHelper.tryShowGuideDialog(activity) { finishSelf() }) {
            return
        }
        eventLogger.logEvent(dismissEvent)
        this.forceAdPopulation = true
        // On close, an interstitial is shown at most once per screen, and finishing is deferred to
        // onPause.
        if (!this.sceneAdShown && AdHelper.getInstance().isLoadedInterstitialAd) {
            this.sceneAdShown = true
            showInterstitialAd(1)
            this.finishWhenOnPause = true
            return
        }
        finishSelf()
    }

    /**
     * Shows the loaded interstitial, then posts CLEAN_INTERSTITIAL_AD_SHOWN on the app bus.
     */
    private fun showInterstitialAd(value: Int) {
        AdHelper.getInstance().showInterstitialAd(activity, null)
        BaseApp.get().bus.post(AppEvents.CLEAN_INTERSTITIAL_AD_SHOWN)
    }

    /**
     * Hides the edge view, close button and red-packet container ahead of each new scene.
     */
    private fun resetViews() {
        (activity?.findViewById<View>(R.id.sceneEdgeView) as FrameLayout).visibility =
            View.INVISIBLE
        (activity?.findViewById<View>(R.id.sceneCloseButton) as ImageView).visibility =
            View.INVISIBLE
        (activity?.findViewById<View>(R.id.sceneRedPacketContainer) as FrameLayout).visibility =
            View.INVISIBLE
    }

    /**
     * When WallpaperHelper handles the result, the screen dismisses with the stored reason, or
     * with the back-key event if none is stored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (WallpaperHelper.onActivityResult(
                activity,
                requestCode,
                resultCode,
                data
            )
        ) {
            dismiss(lastDismissReason ?: UiConstants.EVENT_SCENE_FINISH_BY_BACK_KEY)
        }
    }

    private fun keepAdIfPossible() {
    }


    private fun removeAd() {
    }
}
