/*
 * Robolectric tests for the guide that leads the user to pick the app's live wallpaper. The guide
 * is reached from the close button of ScenarioResultActivity, from the terms screen of
 * SplashActivity on a device reporting HUAWEI, and from GuideHelper directly, and
 * GuideWallpaperService's engine draws it. WallpaperManagerShadow replaces WallpaperManager and is
 * emptied before every test, so the app's wallpaper counts as not set until a test calls
 * setAppWallpaper. A proxy EventLogger chained onto the app's logger catches logged events.
 * Chooser launches are read from the activity shadows and answered with receiveResult, so the code
 * under test sees the chooser's outcome.
 */
package mango.db

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.SurfaceHolder
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.minenia.ScenarioResultActivity
import com.minenia.SplashActivity
import com.minenia.guide.GuideHelper
import com.minenia.splash.SplashTermsFragment
import com.privazo.meter.GuideWallpaperService
import com.privazo.meter.WallpaperGuideDialog
import com.privazo.meter.WallpaperHelper
import com.ralbelio.cleanmasternew.screen.main.MainActivity
import com.scene.model.SceneInfo
import inx.analytics.EventLogger
import inx.app.BaseApp
import inx.settings.AppSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.lang.reflect.Proxy

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [WallpaperManagerShadow::class])
class WallpaperTest : AppTest() {
    /**
     * A getter rather than a stored value, so every use asks BaseApp for the application of the
     * test that is running.
     */
    private val app get() = BaseApp.get()
    private val appWallpaper get() = ComponentName(app, GuideWallpaperService::class.java)

    /**
     * Returns a list that grows with the first argument of each logEvent call the proxy receives.
     * The proxy answers every call with null. That works for methods returning an object or
     * nothing, but a method with a primitive return type would throw when called through it.
     */
    private fun recordEvents() = mutableListOf<String>().also { events ->
        app.eventLogger.chain(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(EventLogger::class.java)) { _, method, args ->
            if (method.name == "logEvent") events += args[0] as String
            null
        } as EventLogger)
    }

    /**
     * Makes the app's component the current wallpaper through WallpaperManagerShadow; after this
     * the guide code treats the wallpaper as set, as the third test shows.
     */
    private fun setAppWallpaper() = WallpaperManager.getInstance(app).setWallpaperComponent(appWallpaper)

    /**
     * WallpaperManagerShadow keeps info and drawable on the class, so they are cleared before each
     * test to stop a wallpaper set in one test from hiding the guide in the next.
     */
    @Before
    fun noWallpaperSet() {
        WallpaperManagerShadow.info = null
        WallpaperManagerShadow.drawable = null
    }

    @Test
    fun sceneCloseGuideOpensTheChooserForTheAppWallpaperAndItsResultEndsTheScreen() {
        val events = recordEvents()
        val screen = Robolectric.buildActivity(ScenarioResultActivity::class.java,
            Intent(app, ScenarioResultActivity::class.java).putExtra("k1", SceneInfo(2, 1024L))).setup().get()
        idle(5000)
        screen.findViewById<View>(R.id.sceneCloseButton).performClick()
        val dialog = ShadowDialog.getLatestDialog() as WallpaperGuideDialog
        // Back must leave the guide open. Only the positive button ends it, which closes the
        // dialog, finishes the screen and starts the chooser for result with request code 4096.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.guidePositive).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertTrue(screen.isFinishing)
        val chooser = shadowOf(screen).nextStartedActivityForResult
        assertEquals(4096, chooser.requestCode)
        assertEquals(appWallpaper, chooser.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT))
        // Type 2 is what this close-button path leaves in WallpaperHelper.guideType; the splash
        // path below leaves 3.
        assertEquals(2, WallpaperHelper.guideType)
        // The wallpaper is set before the RESULT_OK answer, so the result handler finds the app's
        // wallpaper in place.
        setAppWallpaper()
        shadowOf(screen).receiveResult(chooser.intent, Activity.RESULT_OK, null)
        // Only the dialog's ok event and events starting with ev_sc_fb are compared, in order, so
        // other logging during the flow cannot break the test.
        assertEquals(listOf("ev_dlg_wp_ok", "ev_sc_fbcls"), events.filter { it == "ev_dlg_wp_ok" || it.startsWith("ev_sc_fb") })
    }

    @Test
    fun huaweiSplashOpensTheIntroChooserAndItsResultOpensHome() {
        // MANUFACTURER is a static final field, so it is swapped through reflection. The real
        // value is kept and put back in finally, so later tests see it even when an assertion here
        // fails.
        val maker = Build.MANUFACTURER
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", "HUAWEI")
        try {
            val events = recordEvents()
            shadowOf(app).grantPermissions(*AppSettings.SPLASH_PERMISSIONS)
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            (splash.supportFragmentManager.fragments.single() as SplashTermsFragment)
                .requireView().findViewById<View>(R.id.splashTermsAgree).performClick()
            idle()
            val chooser = shadowOf(splash).nextStartedActivityForResult
            // On this manufacturer the chooser opens with guide type 3. Its RESULT_OK answer logs
            // ev_wp_set_s_huawei and moves on to MainActivity.
            assertEquals(3, WallpaperHelper.guideType)
            shadowOf(splash).receiveResult(chooser.intent, Activity.RESULT_OK, null)
            assertTrue("ev_wp_set_s_huawei" in events)
            assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        } finally {
            ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", maker)
        }
    }

    @Test
    fun guideShowsWhileTheAppWallpaperIsNotSetOrWhenForced() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        var dismissed = 0
        // With no wallpaper set, the guide shows and the call returns true; the negative button
        // runs the dismiss callback exactly once.
        assertTrue(GuideHelper.tryShowGuideDialog(activity) { dismissed++ })
        (ShadowDialog.getLatestDialog() as WallpaperGuideDialog).findViewById<View>(R.id.guideNegative).performClick()
        idle()
        assertEquals(1, dismissed)
        setAppWallpaper()
        // Once the app's wallpaper is set the guide is refused, unless the second argument forces
        // it to show anyway.
        assertFalse(GuideHelper.tryShowGuideDialog(activity))
        assertTrue(GuideHelper.tryShowGuideDialog(activity, true))
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun engineDrawsTheGuideOverTheSystemWallpaperOncePerShouldDraw() {
        // The red drawable plays the system wallpaper that the engine draws beneath the guide.
        WallpaperManagerShadow.drawable = ColorDrawable(Color.RED)
        // The chooser opens with type 2 before the engine exists, the same guide type the
        // scene-close test finds in WallpaperHelper.guideType. The activity is only created, never
        // set up.
        WallpaperHelper.openWallpaperChooserForResult(Robolectric.buildActivity(Activity::class.java).get(), 2)
        val engine = Robolectric.setupService(GuideWallpaperService::class.java).onCreateEngine()
        val bitmap = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888)
        var posted = 0
        // lockCanvas hands out a canvas on the 100 by 200 bitmap, so everything the engine draws
        // lands there; unlockCanvasAndPost calls are counted, and every other method returns null.
        val holder = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(SurfaceHolder::class.java)) { _, method, _ ->
            if (method.name == "unlockCanvasAndPost") posted++
            if (method.name == "lockCanvas") Canvas(bitmap) else null
        } as SurfaceHolder
        // Two redraw requests must post a single frame, as the engine draws once per shouldDraw.
        engine.onSurfaceRedrawNeeded(holder)
        engine.onSurfaceRedrawNeeded(holder)
        assertEquals(1, posted)
        // At y=10 the red system wallpaper shows. At y=100, the middle of the 200-pixel height,
        // the engine has drawn Color.rgb(0x43, 0xA0, 0x47) over it.
        assertEquals(Color.RED, bitmap.getPixel(50, 10))
        assertEquals(Color.rgb(0x43, 0xA0, 0x47), bitmap.getPixel(50, 100))
    }
}
