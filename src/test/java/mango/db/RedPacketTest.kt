/*
 * Drives the red-packet reward flow under Robolectric against MoneyServer's in-process user
 * records. It covers account creation at start-up, the new-user packet, video rewards, the
 * withdrawal form, floating coins, the video cap, the balance notification and retries of account
 * creation. Most tests call home() and then tapIcon() to reach the dialog. They check what the
 * dialog and RedPacketContext show against the server user looked up by the stored token. Requests
 * finish off the main thread, so steps alternate between waitUntil on a condition and idle() or
 * settle() to run what those requests post back.
 */
package mango.db

import android.app.Dialog
import android.app.Notification
import android.app.NotificationManager
import android.os.vo.CoinRewardResult
import android.os.vo.FloatingCoin
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.anythink.core.api.StandInAd
import com.ralbelio.cleanmasternew.screen.main.MainActivity
import earn.money.RedPacketConfig
import earn.money.core.RedPacketConstant
import earn.money.core.RedPacketContext
import earn.money.core.RedPacketProtocol
import earn.money.core.RedPacketSettings
import earn.money.core.RedPacketUtils.formatMoney
import earn.money.net.RedPacketRetrofitClient
import earn.money.utils.LocalSettings
import inx.app.BaseApp
import moneyserver.MoneyServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.ServerSocket

class RedPacketTest : AppTest() {
    /**
     * Getters rather than stored values, so each access reads the current singletons.
     */
    private val app get() = BaseApp.get()
    private val context get() = RedPacketContext.get()
    /**
     * Looked up by token on every access; the !! throws until the account exists, so it is read
     * only after start-up has created it.
     */
    private val user get() = MoneyServer.user(RedPacketSettings.token)!!

    /** The home screen of a user whose new-user red packet was shown, once the account is ready. */
    private fun home(): MainActivity {
        // Set before MainActivity is built, so start-up treats the guide as already shown and does
        // not open the new-user packet as it does in the first test.
        RedPacketSettings.isNewUserGuideShown = true
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits for the account to be ready; the idle that follows runs whatever start-up posted
        // to the main looper.
        waitUntil { context.isWorking }
        idle()
        return main
    }

    /** Taps the floating icon; returns the red-packet dialog. */
    private fun tapIcon(main: MainActivity): Dialog {
        main.findViewById<View>(R.id.redPacketClickView).performClick()
        idle()
        // This is the red-packet dialog only if no other dialog opened after the click.
        return ShadowDialog.getLatestDialog()
    }

    /**
     * The id must name a TextView inside this dialog, or the cast fails.
     */
    private fun Dialog.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Dialog.click(id: Int) {
        findViewById<View>(id).performClick()
        // Runs the handlers the click posted before the caller asserts.
        idle()
    }

    /** Lets a request that went out fail or be answered. */
    private fun settle() {
        // The real sleep gives background request threads time to finish, which idling the main
        // looper alone does not; the idle then runs the callbacks they posted.
        Thread.sleep(300)
        idle()
    }

    @Test
    fun startCreatesTheAccountAndShowsTheNewUserPacketOnce() {
        // Built without home(), so the new-user flag is unset and the guide packet opens by
        // itself.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil { context.isWorking }
        // The local settings hold the id, redraw threshold and video maximum that the server gave
        // the new account.
        assertEquals(user.id, RedPacketSettings.id)
        assertEquals(user.redraw, context.redrawThreshold)
        assertEquals(user.videoMax, RedPacketSettings.videoCountMaximum)
        // the new-user packet opens by itself and credits its reward
        val guide = ShadowDialog.getLatestDialog()
        assertEquals(app.getString(R.string.lib_rp_title_guide_new), guide.text(R.id.redPacket1Title))
        // The new-user reward counts as the first video, so the balance is compared only after the
        // count reaches 1.
        waitUntil { RedPacketSettings.videoCountCurrent == 1 }
        assertEquals(user.balance, context.balance)
        guide.click(R.id.redPacketCloseBtn)
        // the icon shows with the animation, as an ad is ready
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.redPacketEntryContainer).visibility)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.redPacketAnimation).visibility)
        assertEquals(formatMoney(user.balance), main.findViewById<TextView>(R.id.redPacketBalanceText).text.toString())
        // A second MainActivity is built; if the latest dialog is still the same guide instance,
        // the new-user packet was not shown again.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        assertSame(guide, ShadowDialog.getLatestDialog())
    }

    @Test
    fun openingTheRedPacketPlaysTheVideoAndCreditsTheReward() {
        val dialog = tapIcon(home())
        dialog.click(R.id.redPacket1Open)
        waitUntil { context.currentReward > 0 } // the query sent with the video
        val credit = context.currentReward
        idle(StandInAd.VIDEO_DURATION_MS) // the video ends with its reward
        // After the video the dialog switches to its second page. The balance there equals the
        // credit because home() skipped the new-user reward and the account starts at zero, as the
        // video-cap test shows.
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.redPacket2Container).visibility)
        assertEquals("+" + formatMoney(credit), dialog.text(R.id.redPacket2Credit))
        assertEquals(app.getString(R.string.lib_rp_threshold_fmt, formatMoney(user.redraw)), dialog.text(R.id.redPacket2Threshold))
        assertEquals(app.getString(R.string.lib_rp_balance_fmt, formatMoney(credit)), dialog.text(R.id.redPacket2Balance))
        // The server credit arrives asynchronously, so the test waits for it instead of asserting
        // at once.
        waitUntil { user.balance == credit }
        assertEquals(1, user.videoCount)
    }

    @Test
    fun withdrawalSendsTheFormAndIsThenOngoing() {
        val dialog = tapIcon(home())
        // Both the server and the local balance are raised to the threshold, so the redraw button
        // opens the form and not the below-threshold message.
        user.balance = user.redraw
        context.balance = user.redraw
        dialog.click(R.id.redPacket2Redraw)
        val redraw = ShadowDialog.getLatestDialog()
        // Both values pass validation, unlike the one-character values in the form-check test.
        redraw.findViewById<EditText>(R.id.redPacket3PaymentEdit).setText("pay-0001")
        redraw.findViewById<EditText>(R.id.redPacket3NameEdit).setText("Li Lei")
        redraw.click(R.id.redPacket3Submit)
        waitUntil { context.isRedrawOngoing }
        // The server marks the withdrawal with status 1; it stays 0 when the form is rejected.
        assertEquals(1, user.status)
        assertEquals(app.getString(R.string.lib_rp_submit_succeed), ShadowToast.getTextOfLatestToast())
        // A second tap while the withdrawal is ongoing shows the ongoing message instead of the
        // form.
        dialog.click(R.id.redPacket2Redraw)
        assertEquals(app.getString(R.string.money_msg_redraw_ongoing), ShadowDialog.getLatestDialog().text(R.id.redPacketErrorTitle2))
    }

    @Test
    fun floatingCoinsAreQueriedOnceAndCollected() {
        // No activity is built; start-up alone creates the account, and after that the protocol is
        // set.
        waitUntil { context.isWorking }
        val protocol = context.protocol!!
        var coins: List<FloatingCoin>? = null
        protocol.queryFloatingCoinReward(1) { _, data -> coins = data }
        waitUntil { coins != null }
        assertEquals(user.flowUnclaimed, coins!!.map { it.credit })
        var code = 0
        // A repeated query with the same argument answers with code 10010000 and no coin list.
        protocol.queryFloatingCoinReward(1) { c, _ -> code = c }
        assertEquals(10010000, code)
        val coin = coins!![0]
        var result: CoinRewardResult? = null
        protocol.performFloatingCoinReward(1, coin) { _, data -> result = data }
        waitUntil { result != null }
        assertEquals(coin.credit, user.balance)
        assertEquals(coin.credit, context.balance)
        // Collecting a coin credits both the server and the local balance and deactivates the coin
        // object.
        assertFalse(coin.isActive)
        var called = false
        // This coin is built by hand with 1, a credit one above the second coin's and the first
        // coin's sig.
        protocol.performFloatingCoinReward(1, FloatingCoin(1, coins!![1].credit + 1, coin.sig)) { _, _ -> called = true }
        // No callback comes to wait on, so settle() gives the request time; the balance stays at
        // the first coin's credit.
        settle()
        assertFalse(called)
        assertEquals(coin.credit, user.balance)
    }

    @Test
    fun closingAfterTheQueryCreditsOnce() {
        val main = home()
        val dialog = tapIcon(main)
        dialog.click(R.id.redPacket1Open) // the video starts
        waitUntil { context.currentReward > 0 }
        val credit = context.currentReward
        // Closes while the video is still playing.
        dialog.click(R.id.redPacketClose)
        assertFalse(dialog.isShowing)
        // the icon is back, animated again once the used ad has loaded again
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.redPacketAnimation).visibility)
        // The server credits at the query, before the video ends.
        waitUntil { user.balance == credit }
        // The video's later reward must not credit again, so the balance and the video count stay
        // at one credit.
        idle(StandInAd.VIDEO_DURATION_MS) // the video's reward comes after the close
        settle()
        assertEquals(credit, context.balance)
        assertEquals(1, user.videoCount)
    }

    @Test
    fun redrawDialogChecksTheThresholdAndTheForm() {
        val dialog = tapIcon(home())
        dialog.click(R.id.redPacket2Redraw)
        var redraw = ShadowDialog.getLatestDialog()
        // Below the threshold, the redraw button shows the current balance in the coin-to-cash
        // message instead of the form.
        assertEquals(app.getString(R.string.balance_coin2cash_fmt, formatMoney(context.balance)), redraw.text(R.id.redPacketErrorTitle2))
        redraw.click(R.id.redPacketErrorClose)
        // Only the local balance is raised, which is enough to open the form; the server balance
        // is untouched.
        context.balance = context.redrawThreshold
        dialog.click(R.id.redPacket2Redraw)
        redraw = ShadowDialog.getLatestDialog()
        // Each row has exactly one invalid field; the toast names that field and the form stays
        // open.
        for ((payment, name, warning) in listOf(
            Triple("p", "Li Lei", R.string.lib_rp_warn_payment_invalid),
            Triple("pay-0001", "L", R.string.lib_rp_warn_name_invalid))) {
            redraw.findViewById<EditText>(R.id.redPacket3PaymentEdit).setText(payment)
            redraw.findViewById<EditText>(R.id.redPacket3NameEdit).setText(name)
            redraw.click(R.id.redPacket3Submit)
            assertEquals(app.getString(warning), ShadowToast.getTextOfLatestToast())
            assertTrue(redraw.isShowing)
        }
        // No submission reached the server, so the status is still 0.
        assertEquals(0, user.status)
    }

    @Test
    fun videoCountAtItsMaximumLeavesTheBalanceOnly() {
        val main = home()
        // Checks the boundary: a video is allowed one below the maximum and refused at it.
        RedPacketSettings.videoCountCurrent = RedPacketSettings.videoCountMaximum - 1
        assertTrue(context.canShowVideo())
        RedPacketSettings.videoCountCurrent = RedPacketSettings.videoCountMaximum
        assertFalse(context.canShowVideo())
        // With the cap reached, the icon opens the dialog directly on the balance page.
        main.findViewById<View>(R.id.redPacketClickView).performClick()
        idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.redPacket2Container).visibility)
        assertEquals(app.getString(R.string.lib_rp_balance), dialog.text(R.id.redPacket2Title))
        // closing it, with no video played, credits nothing
        idle(1)
        settle()
        dialog.click(R.id.redPacketCloseBtn)
        settle()
        assertEquals(0, user.balance)
        assertEquals(0, user.videoCount)
    }

    @Test
    fun balanceNotificationShowsARiseButNotTheFirstUpdateNorOneFromZero() {
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // The preset "rp4" value is the balance that the notification title formats on the rise.
        LocalSettings.addPreference("rp4", 50) // the balance an earlier run stored
        // None of these three updates notifies: the first update, the drop to 0 and the rise from
        // 0 to 30.
        RedPacketSettings.coinBalance = 80 // the first update
        RedPacketSettings.coinBalance = 0
        RedPacketSettings.coinBalance = 30 // from 0
        assertEquals(0, manager.size())
        // The rise from 30 to 80 posts exactly one notification; its title formats 50 and its text
        // the new balance of 80.
        RedPacketSettings.coinBalance = 80
        val notification = manager.allNotifications.single()
        assertEquals(app.getString(R.string.lib_rp_saved_fmt, formatMoney(50)), notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(app.getString(R.string.lib_rp_balance_fmt, formatMoney(80)), notification.extras.getString(Notification.EXTRA_TEXT))
        assertTrue(shadowOf(notification.contentIntent).isImmutable) // as Android 12 requires
    }

    @Test
    fun failedAccountCreationRetriesOnItsScheduleThenStops() {
        // The cached client is reached by reflection and cleared, so the next request builds a
        // client from the changed BASE_URL.
        val client = RedPacketRetrofitClient::class.java.getDeclaredField("retrofitClient").apply { isAccessible = true }
        val url = RedPacketConstant.BASE_URL
        // ServerSocket(0) takes a free port and use closes it, so nothing listens there and every
        // connection attempt fails.
        RedPacketConstant.BASE_URL = "http://127.0.0.1:" + ServerSocket(0).use { it.localPort }
        client.set(null, null)
        try {
            RedPacketProtocol(app).createUser()
            val delays = RedPacketConfig.INIT_RETRY_SEQUENCE_DELAYS
            // Expects one toast for the first attempt and one after each delay; with 3 delays that
            // makes 4 toasts in all.
            for (i in 0..delays.size) {
                waitUntil { ShadowToast.shownToastCount() == i + 1 }
                assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.lib_rp_msg_login_err)))
                if (i == delays.size) break
                // One millisecond before the delay ends no new attempt has run; the final
                // millisecond starts it.
                idle(delays[i] - 1)
                settle()
                assertEquals(i + 1, ShadowToast.shownToastCount())
                idle(1)
            }
            // After the last retry, even ten times the last delay brings no further attempt.
            idle(delays.last() * 10)
            settle()
            assertEquals(delays.size + 1, ShadowToast.shownToastCount())
        } finally {
            // Restores the URL and clears the client again, so later tests reach the normal
            // server.
            RedPacketConstant.BASE_URL = url
            client.set(null, null)
        }
    }
}
