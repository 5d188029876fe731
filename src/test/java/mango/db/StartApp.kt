/*
 * Runs the launch path as an unattended walk-through: it optionally marks the terms as agreed,
 * starts the splash, then follows each activity the app starts and prints and pictures every
 * screen reached.
 */
package mango.db

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.minenia.SplashActivity
import inx.app.BaseApp
import inx.settings.AppSettings
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command, `mvn test -Pstart` (not one of the tests): starts the program under
 * Robolectric, its host here, with the money server stand-in. The launcher activity launches and
 * the main looper runs for a few seconds, as on a device that nobody touches; each screen reached
 * is printed (activity and visible texts) and saved as target/screens/<n>-<activity>.png.
 * With -Dstart.agreed=true the terms were agreed on an earlier run (g_sver stored, permissions
 * granted), so the run goes on to the home screen.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    /**
     * Numbers the screenshots; incremented before naming, so the first file is 1.
     */
    private var screens = 0

    @Test
    fun start() {
        val app = BaseApp.get()
        // An unset property reads as false, so the default run stops at the terms.
        if (System.getProperty("start.agreed").toBoolean()) {
            shadowOf(app).grantPermissions(*AppSettings.SPLASH_PERMISSIONS)
            AppSettings.getGlobal().writeInt("g_sver", 1)
        }
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Forty rounds, each sleeping 50 ms of real time for background threads and idling 100 ms
        // of looper time; rounds where no activity was started are skipped.
        repeat(40) {
            Thread.sleep(50)
            idle(100)
            val next = shadowOf(app).nextStartedActivity ?: return@repeat
            // Each screen is captured just before the next activity replaces it.
            show(activity)
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(next.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(type, next).setup().get()
        }
        show(activity)
    }

    private fun show(activity: Activity) {
        val root = activity.window.decorView
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            // Hidden views and their whole subtrees are skipped.
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(root)
        val file = File("target/screens/${++screens}-${activity.javaClass.simpleName}.png")
        file.parentFile.mkdirs()
        // The decor view must already be laid out; a zero width or height makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen ${screens}: ${activity.javaClass.name}")
        texts.forEach { println("    $it") }
        println("    (picture: $file)")
    }
}
