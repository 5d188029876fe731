/*
 * Exercises AdHelper's reward, interstitial, native and banner flows inside Robolectric
 * activities, advancing the main looper's clock to let ads load and videos run. The class
 * subscribes itself to the app bus and keeps the ad events, and each listener call is recorded as
 * a string, so the order of callbacks and bus events can be compared as whole lists.
 */
package mango.db

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.ads.control.AdHelper
import com.anythink.core.api.StandInAd
import com.facebook.shimmer.ShimmerFrameLayout
import com.ralbelio.cleanmasternew.screen.main.MainActivity
import inx.ad.AdEvents
import inx.ad.widget.AdCardView
import inx.app.BaseApp
import inx.common.bus.BusEvent
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

class AdsTest : AppTest() {
    /**
     * A getter, because AppTest clears AdHelper's instance field after each test; a cached
     * reference would keep the previous test's helper.
     */
    private val helper get() = AdHelper.getInstance()
    private val calls = mutableListOf<String>()
    private val events = mutableListOf<BusEvent>()

    @Subscribe
    fun onBusEvent(event: BusEvent) {
        // Keeps only ids from EVENT_AD_REQUEST to EVENT_AD_INTERNAL_ERROR inclusive, so other bus
        // traffic does not disturb the list comparison.
        if (event.event in AdEvents.EVENT_AD_REQUEST..AdEvents.EVENT_AD_INTERNAL_ERROR) events += event
    }

    private fun host() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun rewardListener(name: String) = object : AdHelper.AdRewardListener {
        override fun onAdShow() { calls += "$name show" }
        override fun onAdReward() { calls += "$name reward" }
        override fun onAdClick() { calls += "$name click" }
        override fun onAdClosed() { calls += "$name close" }
    }

    @Test
    fun rewardAdShowsRewardsClosesAndIsThrottled() {
        BaseApp.get().bus.register(this)
        val activity = host()
        helper.loadRewardAd(activity)
        // One second of looper time lets the load finish and post EVENT_AD_LOADED, with the
        // activity as its argument.
        idle(1000)
        assertSame(activity, events.single { it.event == AdEvents.EVENT_AD_LOADED }.get())
        helper.showRewardAd(activity, rewardListener("1"))
        // Nothing ready (the first is showing): closed at once, and a new ad loads; ready, but inside the
        // interval, the third shows nothing either.
        helper.showRewardAd(activity, rewardListener("2"))
        idle()
        assertTrue(helper.isLoadedRewardAd)
        helper.showRewardAd(activity, rewardListener("3"))
        assertTrue(helper.isLoadedRewardAd)
        idle(StandInAd.VIDEO_DURATION_MS)
        // Only listener 1 gets show, reward and close, and its reward and close come after the
        // immediate closes of 2 and 3, once the video's duration has run on the looper.
        assertEquals(listOf("1 show", "2 close", "3 close", "1 reward", "1 close"), calls)
        assertEquals(
            listOf(AdEvents.EVENT_AD_LOADED, AdEvents.EVENT_AD_OPENED, AdEvents.EVENT_AD_LOADED,
                AdEvents.EVENT_AD_REWARDED, AdEvents.EVENT_AD_CLOSED),
            events.map { it.event })
    }

    @Test
    fun interstitialShowsOnlyWhenLoadedAndReloadsAfterClose() {
        val activity = host()
        idle(1000)
        var closed = 0
        // After one second nothing is loaded: the call returns false and runs the close callback
        // at once, so the caller's continuation runs even though no ad shows; the next idle then
        // completes a load.
        assertFalse(helper.showInterstitialAd(activity) { closed++ })
        assertEquals(1, closed)
        idle()
        assertTrue(helper.showInterstitialAd(activity) { closed++ })
        // A shown ad reports its close only when it ends, so the count stays 1 until the video's
        // duration has passed.
        assertEquals(1, closed)
        idle(StandInAd.VIDEO_DURATION_MS)
        assertEquals(2, closed)
        assertTrue(helper.isLoadedInterstitialAd)
    }

    @Test
    fun nativeAdGoesIntoThePlaceholderAndStopsTheShimmer() {
        val activity = host()
        val root = LayoutInflater.from(activity).inflate(R.layout.activity_scenario_result, null)
            .findViewById<View>(R.id.sceneAdContainer)
        helper.loadNativeFragment(activity, root)
        val shimmer = root.findViewById<ShimmerFrameLayout>(R.id.shimmer_container)
        // Loading starts the shimmer in the placeholder; one idle delivers the native ad, which
        // stops and hides the shimmer.
        assertTrue(shimmer.isShimmerStarted)
        idle()
        assertFalse(shimmer.isShimmerStarted)
        assertEquals(View.GONE, shimmer.visibility)
        val adView = root.findViewById<ViewGroup>(R.id.fl_adplaceholder).getChildAt(0) as ViewGroup
        // The ad is wrapped: the first child of the placeholder's first child is the AdCardView.
        assertTrue(adView.getChildAt(0) is AdCardView)
    }

    @Test
    fun homeBannerShowsOnLoadAndIsHiddenOnFailure() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val container = main.findViewById<ViewGroup>(R.id.banner_container)
        assertEquals(View.VISIBLE, container.visibility)
        assertEquals(1, (container.getChildAt(0) as ViewGroup).childCount)
        // An empty banner unit makes the next load fail, so the activity built next hides its
        // container.
        AdHelper.config.adUnitBanner = ""
        val failed = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        assertEquals(View.GONE, failed.findViewById<View>(R.id.banner_container).visibility)
    }

    @Test
    fun homeIdleInterstitialShowsAfter30sWithoutInteraction() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Starting the screen runs its animations' frames on the clock: the wait restarts from here.
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // 29 s after the touch is still under the 30 s limit; two more seconds pass it.
        idle(29_000)
        // timeShowInterstitial stays 0 until an interstitial is shown, so it tells whether the
        // idle ad has fired.
        assertEquals(0, AdHelper.timeShowInterstitial)
        idle(2_000)
        assertTrue(AdHelper.timeShowInterstitial > 0)
    }
}
