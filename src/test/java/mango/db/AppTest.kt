/*
 * Shared base of the Robolectric tests. It supplies looper helpers for simulated and real-time
 * waiting. After each test it stops pending requests, then uses reflection to reset the static
 * fields listed in singletons, along with AdHelper's show timestamps, the Lottie cache and
 * WallpaperManagerShadow, so one test's state cannot leak into the next.
 */
package mango.db

import android.os.Looper
import com.ads.control.AdHelper
import com.airbnb.lottie.LottieCompositionFactory
import inx.app.BaseApp
import earn.money.net.RedPacketRetrofitClient
import moneyserver.MoneyServer
import org.junit.After
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Base of the tests that start the app as its manifest does: the money server stand-in runs once
 * per sandbox before the application reads its URL, and the singletons that would outlive a test
 * in the sandbox are cleared after it, so every test starts a fresh app.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        /**
         * Pairs of class name and static field; each field is set to null after a test, so it must
         * be a static reference field, or the reflective set throws.
         */
        private val singletons = listOf(
            "inx.ad.CoreAdContext" to "instance",
            "com.ads.control.AdHelper" to "instance",
            "earn.money.core.RedPacketContext" to "instance",
            "earn.money.core.RedPacketSettings" to "cachedToken",
            "earn.money.utils.LocalSettings" to "sharedPreferences",
            "elnorio.core.MoneyLocalSettings" to "localSp",
            "elnorio.cloud.MoneyRemoteConfig" to "instance",
        )

        @JvmStatic
        @BeforeClass
        fun startServer() {
            MoneyServer.start()
        }

        /** Runs the main looper (and its delayed tasks) for [ms] of clock time. */
        fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

        /** Idles the main looper until [done] holds, while network replies arrive in real time. */
        fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
            // The deadline uses the wall clock, since idle() with no argument never moves the
            // looper's clock.
            val end = System.currentTimeMillis() + timeoutMs
            while (!done()) {
                check(System.currentTimeMillis() < end) { "timed out" }
                // The sleep gives network threads real time to reply; the idle that follows runs
                // what they posted to the main looper.
                Thread.sleep(20)
                idle()
            }
        }
    }

    @After
    fun clearSingletons() {
        // Requests still in flight would read the settings again and cache this app's preferences.
        RedPacketRetrofitClient.instance.clearSubscriptions()
        // Gives the cancelled requests time to stop, then runs whatever they already posted,
        // before the singletons are cleared.
        Thread.sleep(300)
        idle()
        for ((className, field) in singletons) {
            Class.forName(className).getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        AdHelper.timeShowRV = 0
        AdHelper.timeShowInterstitial = 0
        AdHelper.timeShowInterstitialHalf = 0
        LottieCompositionFactory.clearCache(BaseApp.get())
        WallpaperManagerShadow.info = null
        WallpaperManagerShadow.drawable = null
    }
}
