/*
 * Drives the money page end to end. openHome waits until RedPacketContext is working, marks the
 * new-user guide as shown, builds MainActivity and waits for a reward ad. The tests then tap
 * buttons and compare what MoneyFragment shows, what RedPacketSettings and ModelCoinImpl store,
 * and what MoneyServer's user record holds. Progress is tracked through event names logged by a
 * chained event logger: real time lets network replies arrive, and looper time drives the ads and
 * countdowns.
 */
package mango.db

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.os.vo.CoinReward
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.ads.control.AdHelper
import com.anythink.core.api.StandInAd
import com.ralbelio.cleanmasternew.screen.main.MainActivity
import com.ralbelio.cleanmasternew.screen.main.money.MoneyFragment
import earn.money.core.RedPacketContext
import earn.money.core.RedPacketSettings
import earn.money.core.RedPacketUtils
import elnorio.core.ModelCoinImpl
import elnorio.core.MoneyLocalSettings
import elnorio.ui.CoinRewardDialog
import inx.ad.AdEvents
import inx.analytics.AbsChainEventLogger
import inx.analytics.EventParams
import inx.app.BaseApp
import inx.common.stringRes
import inx.common.utils.DateUtils
import moneyserver.MoneyServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

/** Coins of the money page, its presenter and the main notification. */
class CoinsTest : AppTest() {
    /**
     * Event names in logging order, filled by the logger chained in recordEvents; waitFor counts
     * them.
     */
    private val events = mutableListOf<String>()
    private lateinit var home: ActivityController<MainActivity>
    /**
     * Looked up on each access by the current token, so it follows a token change and fails
     * through !! when the server has no such user.
     */
    private val user get() = MoneyServer.user(RedPacketSettings.token)!!
    private val todayCoins get() = ModelCoinImpl().getTodayEarnedCoins()
    private val dialogs get() = ShadowDialog.getShownDialogs().filterIsInstance<CoinRewardDialog>()

    @Before
    fun recordEvents() = BaseApp.get().eventLogger.chain(object : AbsChainEventLogger() {
        override fun onLogEvent(event: String, params: EventParams?) { events += event }
        override fun onReportError(e: Throwable) {}
        override fun onLogActivityResume(baseActivity: Activity) {}
        override fun onLogActivityPause(baseActivity: Activity) {}
    })

    private fun openHome(): View {
        waitUntil(30_000) { RedPacketContext.get().isWorking }
        RedPacketSettings.isNewUserGuideShown = true
        home = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Waiting here means the first tap on the video button finds a reward ad already loaded.
        waitUntil { AdHelper.getInstance().isLoadedRewardAd }
        return (home.get().supportFragmentManager.findFragmentById(R.id.mainMoneyPage) as MoneyFragment).requireView()
    }

    /**
     * Waits until the named event has been logged exactly count times; once the count overshoots
     * it can no longer match, and the wait times out.
     */
    private fun waitFor(event: String, count: Int) = waitUntil(30_000) { events.count { it == event } == count }

    /** Taps the page's video button and waits for the ad-opened query to be answered ([queries] so far). */
    private fun startVideo(page: View, queries: Int) {
        page.findViewById<View>(R.id.moneyWatchVideo).performClick()
        // Coin_Gen is logged once per query, so queries is the running total: 1 for the first
        // video, 2 for the second.
        waitFor("Coin_Gen", queries)
    }

    /** The reward dialog's save button counts down 3, 2, 1, then unlocks. */
    private fun countDown(save: Button) {
        for (n in 3 downTo 1) {
            // Each second of looper time lowers the label by one; the button stays disabled until
            // the third second has passed.
            assertEquals("Save ($n)", save.text)
            assertFalse(save.isEnabled)
            idle(1000)
        }
        assertTrue(save.isEnabled)
    }

    private fun mainNotification() = shadowOf(BaseApp.get().getSystemService(NotificationManager::class.java))
        .getNotification(26238)

    private fun notificationTitle() = mainNotification().extras.getString(Notification.EXTRA_TITLE)

    @Test
    fun watchingAVideoCreditsItsCoinsAndMoreCoins() {
        val page = openHome()
        startVideo(page, 1)
        idle(StandInAd.VIDEO_DURATION_MS) // the video plays to its reward and closes
        val dialog = dialogs.single()
        waitFor("Coin_Obt", 1)
        // The server balance after the credit equals the credit itself, because the user starts at
        // 0, which is why the balance line reads 0 + credit = credit.
        val credit = user.balance
        assertTrue(credit > 0)
        assertEquals("+" + RedPacketUtils.formatMoney(credit), dialog.findViewById<TextView>(R.id.moneyRewardDialogSummary).text)
        assertEquals("0 + $credit = $credit", dialog.findViewById<TextView>(R.id.moneyRewardDialogBalance).text)
        val save = dialog.findViewById<Button>(R.id.moneyRewardDialogSave)
        countDown(save)
        assertEquals(credit, RedPacketSettings.coinBalance)
        assertEquals(credit, todayCoins)
        assertEquals("You earned $credit coins", notificationTitle())
        assertNull(mainNotification().extras.getCharSequence(Notification.EXTRA_TEXT)) // no balance from before the credit
        assertEquals(stringRes(R.string.lib_rp_balance_fmt, RedPacketUtils.formatMoney(credit)),
            page.findViewById<TextView>(R.id.moneyBalance).text)
        // More coins: another video, queried and credited after its reward.
        assertEquals(stringRes(R.string.lib_rp_more_coins), save.text)
        Thread.sleep(1000) // AdHelper's show interval counts real time
        save.performClick()
        waitFor("Coin_Gen", 2)
        idle(StandInAd.VIDEO_DURATION_MS)
        waitFor("Coin_Obt", 2)
        // The second credit raises the server balance, and the local balance follows the server's.
        assertTrue(user.balance > credit)
        assertEquals(user.balance, RedPacketSettings.coinBalance)
        countDown(save)
        // After the extra video the button shows the save label, and tapping it closes the dialog.
        assertEquals(stringRes(R.string.lib_rp_save), save.text)
        save.performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aRewardIsCreditedOnceWhateverFollowsIt() {
        startVideo(openHome(), 1)
        idle(StandInAd.VIDEO_DURATION_MS)
        // Read right after the reward, before the click, close and pause that follow; the later
        // asserts show that none of them changes it.
        val credit = todayCoins
        assertTrue(credit > 0)
        // An ad click posted straight to the bus must not add a second credit.
        BaseApp.get().bus.post(AdEvents.EVENT_AD_CLICKED)
        dialogs.single().findViewById<View>(R.id.moneyRewardDialogClose).performClick()
        home.pause().stop()
        assertEquals(credit, todayCoins)
        // The server's credit is awaited separately and must equal the local count.
        waitFor("Coin_Obt", 1)
        assertEquals(credit, user.balance)
    }

    @Test
    fun aStartIsRefusedInTheCoolDownAfterTooManyAdsAndWithoutVideoCount() {
        val page = openHome()
        startVideo(page, 1)
        idle(StandInAd.VIDEO_DURATION_MS)
        // The ad is loaded, yet the next tap gets the not-ready toast, so the refusal comes from
        // the cool-down and not from a missing ad.
        assertTrue(AdHelper.getInstance().isLoadedRewardAd)
        page.findViewById<View>(R.id.moneyWatchVideo).performClick()
        assertEquals(stringRes(R.string.wheel_not_ready), ShadowToast.getTextOfLatestToast())
        idle(30_000)
        // The cool-down has ended: the video starts; the server refuses the query.
        user.videoCount = user.videoMax
        Thread.sleep(1000) // AdHelper's show interval counts real time
        startVideo(page, 2)
        assertTrue("app_ad_tm" in events)
        idle(StandInAd.VIDEO_DURATION_MS)
        // The refused video still plays, but it adds no reward dialog: the count stays at the
        // first video's 1.
        assertEquals(1, dialogs.size)
        // With the local counts at their maximum, the tap is refused locally with the
        // no-reward-count toast.
        RedPacketSettings.videoCountCurrent = RedPacketSettings.videoCountMaximum
        page.findViewById<View>(R.id.moneyWatchVideo).performClick()
        assertEquals(stringRes(R.string.msg_no_reward_count2), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun thePresenterStoresTheLuckCountsAndShowsTheGuideOnce() {
        // Waiting first makes sure the user record exists on the server, so its counts can be set
        // before the page asks for them.
        waitUntil { RedPacketContext.get().isWorking }
        user.apply { videoCount = 3; wheelCount = 5; bonusCount = 1 }
        val page = openHome()
        // luckyBonusCountCurrent reaching the 1 given to the server shows that the answer has been
        // stored.
        waitUntil { RedPacketSettings.luckyBonusCountCurrent == 1 }
        val today = DateUtils.dateToStr(Date(), "yyyy-MM-dd")
        RedPacketSettings.apply {
            // Each triple is current, maximum and date: the current values are the server's 3, 5
            // and 1, the maximums 10, 20 and 3 are not set by this test, and every date is today.
            assertEquals(listOf(3, 10, today, 5, 20, today, 1, 3, today), listOf(videoCountCurrent, videoCountMaximum,
                videoCountDate, luckyWheelCountCurrent, luckyWheelCountMaximum, luckyWheelCountDate,
                luckyBonusCountCurrent, luckyBonusCountMaximum, luckyBonusCountDate))
        }
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.moneyGuide).visibility)
        assertEquals(View.GONE, page.findViewById<View>(R.id.moneyProgress).visibility)
        // A failed query (the server knows no such token) shows the network message; the guide
        // does not show again.
        RedPacketSettings.token = "unknown"
        val page2 = openHome()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        // The third of the money_messages strings is the one shown for a failed query.
        assertEquals(BaseApp.get().resources.getStringArray(R.array.money_messages)[2], ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, page2.findViewById<View>(R.id.moneyGuide).visibility)
    }

    @Test
    fun todayEarnedCoinsRestartOnANewDateAndShowInTheMainNotification() {
        waitUntil { RedPacketContext.get().isWorking } // no account request is left in flight
        // a zone given to an earlier call does not stay for the dates of the counts
        DateUtils.dateFormatDigits(Date(), "GMT+14:00")
        // 12 hours after the epoch falls on a later day in GMT+14:00 than in zones up to GMT+11,
        // so a formatter that kept the zone from the call above would disagree with
        // SimpleDateFormat's default-zone result.
        val noon = Date(12 * 3600_000L)
        assertEquals(SimpleDateFormat("yyyy-MM-dd").format(noon), DateUtils.dateToStr(noon, "yyyy-MM-dd"))
        // Values stored for an earlier day under j4 and j5; after crediting 10 the count is 10,
        // not 50, so the old day's 40 is dropped.
        MoneyLocalSettings.addPreference("j4", "2000-01-01")
        MoneyLocalSettings.addPreference("j5", 40)
        ModelCoinImpl().increaseTodayEarnedCoin(CoinReward(10))
        assertEquals(10, todayCoins)
        // Each credit reposts the main notification with today's running total: 10, then 10 + 5 =
        // 15.
        assertEquals("You earned 10 coins", notificationTitle())
        ModelCoinImpl().increaseTodayEarnedCoin(CoinReward(5))
        assertEquals("You earned 15 coins", notificationTitle())
        // The tap intent is read through Robolectric's shadow of the PendingIntent, which exposes
        // the saved intent and its extras.
        val tap = shadowOf(mainNotification().contentIntent).savedIntent
        assertEquals(3, tap.getIntExtra("k3_1", 0))
    }
}
