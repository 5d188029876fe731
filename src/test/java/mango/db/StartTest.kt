/*
 * Checks the splash paths and start-up: a first run goes through the terms to home, and a later
 * run goes through the ad page to home. It also checks the reward ad-unit lookup and that start-up
 * creates a server account with the default video maximum.
 */
package mango.db

import android.Manifest
import com.minenia.SplashActivity
import com.minenia.splash.SplashAdFragment
import com.minenia.splash.SplashTermsFragment
import com.ralbelio.cleanmasternew.screen.main.MainActivity
import earn.money.core.RedPacketContext
import earn.money.core.RedPacketSettings
import inx.ad.CoreAdContext
import inx.app.BaseApp
import inx.settings.AppSettings
import moneyserver.MoneyServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class StartTest : AppTest() {
    private val app get() = BaseApp.get()

    private fun grantPermissions() = shadowOf(app).grantPermissions(*AppSettings.SPLASH_PERMISSIONS)

    @Test
    fun firstRunShowsTermsAndAgreeingOpensHome() {
        grantPermissions()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // On a first run the terms page is the only fragment.
        val terms = splash.supportFragmentManager.fragments.single() as SplashTermsFragment
        terms.requireView().findViewById<android.view.View>(R.id.splashTermsAgree).performClick()
        idle()
        // Agreeing stores g_sver as 1; setting that value beforehand is what makes a later run
        // skip the terms.
        assertEquals(1, AppSettings.getGlobal().readInt("g_sver", 0))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun laterRunShowsTheAdPageThenHome() {
        grantPermissions()
        AppSettings.getGlobal().writeInt("g_sver", 1)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertTrue(splash.supportFragmentManager.fragments.single() is SplashAdFragment)
        idle()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun adUnitIdIsTheFirstIdOfTheRegisteredArray() {
        assertEquals(app.resources.getStringArray(R.array.lib_rp_reward_adid)[0], CoreAdContext.getAdUnitId("rv1"))
        // An unregistered name gives an empty string, not an exception.
        assertEquals("", CoreAdContext.getAdUnitId("unknown"))
    }

    @Test
    fun startUpCreatesTheAccountOnTheServer() {
        waitUntil { RedPacketContext.get().isWorking }
        assertNotNull(MoneyServer.user(RedPacketSettings.token))
        assertTrue(RedPacketSettings.id.isNotEmpty())
        // 10 is the video maximum that the server gives a new account.
        assertEquals(10, RedPacketSettings.videoCountMaximum)
    }
}
