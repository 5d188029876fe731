/*
 * Tests scenes: battery-plug and headset broadcasts cause XService and BatteryWatch to post a
 * scene notification. That notification's content intent carries a SceneInfo under "k1" and opens
 * ScenarioActivity, which leads to ScenarioResultActivity. Helpers send the broadcasts and drain
 * the looper, read the notification by tag and id, and build result screens from a SceneInfo. The
 * "k2" extra sent through newIntent controls how a screen finishes. Event names logged by the app
 * are collected in events for the countdown test.
 */
package mango.db

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.data.BatteryWatch
import com.data.XService
import com.minenia.ScenarioActivity
import com.minenia.ScenarioResultActivity
import com.minenia.scenario.ScenarioUtils
import com.minenia.widget.FullScreenAnimationView
import com.privazo.meter.GuideWallpaperService
import com.scene.model.SceneInfo
import inx.analytics.EventLogger
import inx.app.BaseApp
import inx.common.toFileSizeString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Proxy

class ScenesTest : AppTest() {
    private val app get() = BaseApp.get()
    /**
     * JUnit makes a new instance per test, so each test starts with an empty list.
     */
    private val events = mutableListOf<String>()
    private val notifications get() = app.getSystemService(NotificationManager::class.java)

    @Before
    fun setUp() {
        // The scene animations repeat forever: their frames run only as the clock is advanced.
        ShadowChoreographer.setPaused(true)
        // Chained into the app's logger; only logEvent is recorded, taking its first argument as
        // the event name, and every call returns null.
        app.eventLogger.chain(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EventLogger::class.java)) { _, method, args ->
            if (method.name == "logEvent") events += args[0] as String
            null
        } as EventLogger)
    }

    /**
     * Sticky, so a receiver registered after the broadcast still gets the last plug state.
     */
    private fun battery(plugged: Int) = app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("plugged", plugged)).also { idle() }
    /**
     * A null state sends the intent with no "state" extra.
     */
    private fun headset(state: Int?) = app.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).apply { state?.let { putExtra("state", it) } }).also { idle() }
    private fun sceneNotification(): Notification? = shadowOf(notifications).getNotification("TAG2", 98733)
    /**
     * Reads the SceneInfo that the notification's pending intent would deliver under "k1".
     */
    private fun sceneOf(n: Notification) = shadowOf(n.contentIntent).savedIntent.getSerializableExtra("k1") as SceneInfo
    private fun result(info: SceneInfo) = Robolectric.buildActivity(ScenarioResultActivity::class.java,
        Intent(app, ScenarioResultActivity::class.java).putExtra("k1", info)).setup()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.shows(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun plugChangeLeadsFromTheNotificationThroughBothSceneScreensToClose() {
        // App start already asked to start XService; the test then creates that service by hand.
        assertEquals(XService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        Robolectric.buildService(XService::class.java).create()
        // The plug state goes from 0 to 2, and only that change posts the scene notification.
        battery(0)
        battery(2)
        val notification = sceneNotification()!!
        assertEquals(app.getString(R.string.scenario_battery_title1), notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(app.getString(R.string.scenario_battery_ntf_summary1), notification.extras.getString(Notification.EXTRA_TEXT))

        val scene = Robolectric.buildActivity(ScenarioActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
        assertEquals(app.getString(R.string.scenario_battery_title1), scene.text(R.id.sceneFirstTitleText))
        assertEquals(app.getString(R.string.scenario_battery_summary1), scene.text(R.id.sceneFirstSummaryText))
        assertEquals(app.getColor(R.color.dd_status_blue), scene.findViewById<CardView>(R.id.sceneAnimationContainer).cardBackgroundColor.defaultColor)
        val animation = scene.findViewById<FullScreenAnimationView>(R.id.sceneFirstAnimationView)
        // The animation loads asynchronously, so the test waits for its composition before
        // checking that it plays.
        waitUntil { animation.composition != null }
        assertTrue(animation.isAnimating)
        // After 3 seconds the start screen moves its task back and starts the result screen, which
        // the next step builds.
        idle(3000)
        assertTrue(shadowOf(scene).isTaskMovedToBack)

        val result = Robolectric.buildActivity(ScenarioResultActivity::class.java, shadowOf(scene).nextStartedActivity).setup().get()
        assertEquals(app.getString(R.string.scenario_battery_title2), result.text(R.id.sceneTitleText))
        // The summary is passed as the message so a failed match shows the actual text.
        assertTrue(result.text(R.id.sceneSummaryText), result.text(R.id.sceneSummaryText).matches(Regex("Battery life extended by about [1-3] hour\\(s\\)")))
        idle(3000)
        assertTrue(result.findViewById<ViewGroup>(R.id.sceneAdContainer).findViewById<ViewGroup>(R.id.fl_adplaceholder).childCount > 0)
        // Close first asks in a dialog; the activity finishes only after the negative button and a
        // short idle.
        result.findViewById<View>(R.id.sceneCloseButton).performClick()
        assertFalse(result.isFinishing)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.guideNegative).performClick()
        idle(100)
        assertTrue(result.isFinishing)
    }

    @Test
    fun batteryWatchTakesTheFirstStateAsBaselineAndReportsOneChangePerTenMinutes() {
        var changes = 0
        val watch = BatteryWatch(app, object : BatteryWatch.OnBatteryListener {
            override fun onBatteryPluginChange() { changes++ }
        })
        // The first reading is the baseline, and an unchanged second reading reports nothing.
        battery(1)
        battery(1)
        assertEquals(0, changes)
        // Two flips close together produce one report, the one-per-window rule in the test's name.
        battery(0)
        battery(1)
        assertEquals(1, changes)
        // Moves the last report time back past expiredTime; the unchanged state still reports
        // nothing, but the next flip does.
        watch.lastTime -= watch.expiredTime + 1
        battery(1)
        assertEquals(1, changes)
        battery(0)
        assertEquals(2, changes)
        // After onDestroy, even with lastTime reset to 0, a change reports nothing.
        watch.onDestroy()
        watch.lastTime = 0
        battery(1)
        assertEquals(2, changes)
    }

    @Test
    fun headsetConnectAfterTheBaselineShowsTheMemorySceneWithTheAvailableMemory() {
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(ActivityManager.MemoryInfo().apply { availMem = 123_456_789L })
        val service = Robolectric.buildService(XService::class.java).create()
        // None of these readings (no state, 1, 1, 0, 2) posts a scene.
        headset(null)
        headset(1)
        headset(1)
        headset(0)
        headset(2)
        assertNull(sceneNotification())
        // A 1 that follows a different state after the baseline posts the memory scene, type 1,
        // with the available memory as its data.
        headset(1)
        val scene = sceneOf(sceneNotification()!!)
        assertEquals(1, scene.type)
        assertEquals(123_456_789L, scene.data)
        notifications.cancelAll()
        // With the service destroyed, a disconnect followed by a connect posts nothing.
        service.destroy()
        headset(0)
        headset(1)
        assertNull(sceneNotification())
    }

    @Test
    fun resultScreenCountsDownThreeToZeroAndBackClosesOnlyAfterIt() {
        // The result screen is built with GuideWallpaperService set as the live wallpaper through
        // WallpaperManagerShadow.
        shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT)
        WallpaperManager.getInstance(app).setWallpaperComponent(ComponentName(app, GuideWallpaperService::class.java))
        val controller = result(SceneInfo(6))
        val result = controller.get()
        assertEquals(app.getString(R.string.scenario_network_summary3_fmt), result.text(R.id.sceneSummaryText))
        val counts = mutableListOf(result.text(R.id.sceneCountDown))
        // During the countdown the close button stays hidden and back does nothing; each second
        // lowers the count, from 3 down to 0.
        repeat(3) {
            assertFalse(result.shows(R.id.sceneCloseButton))
            result.onBackPressed()
            idle(1000)
            counts += result.text(R.id.sceneCountDown)
        }
        assertEquals(listOf("3", "2", "1", "0"), counts)
        assertFalse(result.isFinishing || events.contains("ev_sc_fbbk"))
        assertTrue(result.shows(R.id.sceneCloseButton))
        // After the countdown, back logs the event but does not finish; the activity finishes once
        // it is paused.
        result.onBackPressed()
        assertTrue(events.contains("ev_sc_fbbk"))
        assertFalse(result.isFinishing)
        controller.pause()
        assertTrue(result.isFinishing)
    }

    @Test
    fun commandK2OtherThanTwoFinishesAfterHalfASecondAndAWithoutASceneFinishes() {
        // A result screen started without a scene finishes at once.
        assertTrue(Robolectric.buildActivity(ScenarioResultActivity::class.java, Intent().putExtra("a", 1)).setup().get().isFinishing)
        val controller = result(SceneInfo(3))
        controller.newIntent(Intent().putExtra("a", 1))
        // A "k2" of 2 with a new scene switches the screen to that scene and keeps it open.
        controller.newIntent(Intent().putExtra("k2", 2).putExtra("k1", SceneInfo(4)))
        idle(1000)
        assertFalse(controller.get().isFinishing)
        assertEquals(app.getString(R.string.scenario_privacy_title2), controller.get().text(R.id.sceneTitleText))
        // Any other "k2" finishes the screen after 500 ms: not at 400 ms, but by 500 ms.
        controller.newIntent(Intent().putExtra("k2", 0))
        idle(400)
        assertFalse(controller.get().isFinishing)
        idle(100)
        assertTrue(controller.get().isFinishing)

        val start = Robolectric.buildActivity(ScenarioActivity::class.java, ScenarioActivity.createIntent(app, SceneInfo(3))).setup()
        // On the start screen, "k2" of 1 still moves the task back after 3 seconds but starts no
        // result screen.
        start.newIntent(Intent().putExtra("k2", 1))
        idle(3000)
        assertTrue(shadowOf(start.get()).isTaskMovedToBack)
        assertNull(shadowOf(start.get()).nextStartedActivity)
    }

    @Test
    fun aSecondSceneRestartsTheThreeSecondsAndOpensOneResult() {
        val start = Robolectric.buildActivity(ScenarioActivity::class.java, ScenarioActivity.createIntent(app, SceneInfo(3))).setup()
        idle(2000)
        // A second scene at 2 seconds restarts the 3 seconds, so nothing starts at 4 seconds; one
        // result for the new scene starts at 5 seconds, and no second result follows.
        start.newIntent(Intent().putExtra("k1", SceneInfo(4)))
        idle(2000)
        assertNull(shadowOf(start.get()).nextStartedActivity)
        idle(1000)
        assertEquals(4, (shadowOf(start.get()).nextStartedActivity.getSerializableExtra("k1") as SceneInfo).type)
        idle(5000)
        assertNull(shadowOf(start.get()).nextStartedActivity)
    }

    @Test
    fun eachTypeMapsToTheSameSceneInTheNotificationAndOnTheStartScreen() {
        // Type 8 maps like 3, and the unknown type 99 falls back to memory, like type 1.
        val expected = mapOf(
            2 to Triple(R.string.scenario_junk_title1, R.drawable.ic_scene_junk, R.raw.anim_safe_scan_cleaning),
            3 to Triple(R.string.scenario_battery_title1, R.drawable.ic_scene_battery, R.raw.anim_safe_scan_cleaning),
            8 to Triple(R.string.scenario_battery_title1, R.drawable.ic_scene_battery, R.raw.anim_safe_scan_cleaning),
            4 to Triple(R.string.scenario_privacy_title1, R.drawable.ic_scene_privacy, R.raw.anim_privacy),
            5 to Triple(R.string.scenario_safe_title1, R.drawable.ic_scene_app, R.raw.anim_security),
            6 to Triple(R.string.scenario_network_title1, R.drawable.ic_scene_network, R.raw.anim_safe_scan_safe),
            7 to Triple(R.string.scenario_uninstall_title1, R.drawable.ic_scene_junk, R.raw.anim_scanning),
            1 to Triple(R.string.scenario_memory_title1, R.drawable.ic_boost_color, R.raw.anim_boosting),
            99 to Triple(R.string.scenario_memory_title1, R.drawable.ic_boost_color, R.raw.anim_boosting),
        )
        for ((type, scene) in expected) {
            val notification = ScenarioUtils.createNotificationScene(SceneInfo(type, 2048))
            val start = ScenarioUtils.createStartScene(SceneInfo(type, 2048))
            assertEquals("type $type", Triple(app.getString(scene.first), scene.second, scene.third),
                Triple(notification.title, notification.notificationIconResource, start.animationResource))
            assertEquals("type $type", notification.title, start.title)
        }
        // The uninstall summary formats the scene's data, 2048, as a file size.
        assertEquals(app.getString(R.string.scenario_uninstall_summary1_fmt, 2048L.toFileSizeString()), ScenarioUtils.createStartScene(SceneInfo(7, 2048)).summary)
    }
}
