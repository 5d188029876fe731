/*
 * Stateless helpers around Context: toasts, activity starts that report failure as false, a
 * liveness check for contexts, display metrics and a few small value checks. Methods without a
 * Context parameter take the application from BaseApp.get().
 */
package inx.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.Toast
import inx.app.BaseApp
import java.util.Locale

object CommonUtils {
    /**
     * The language code of the default locale, e.g. "en".
     */
    fun getLang(): String = Locale.getDefault().language

    fun showToast(context: Context, text: CharSequence, long: Boolean = false) {
        Toast.makeText(context, text, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    /**
     * This app's version code, 0 when it cannot be read.
     */
    fun getSelfVersionCode(): Int {
        val context = BaseApp.get()
        return try {
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: Exception) {
            // Any failure of the package lookup gives 0, so a caller cannot tell it apart from a
            // real version code of 0.
            0
        }
    }

    /**
     * True when more than [ms] milliseconds have passed since [last].
     */
    fun isTimeout(last: Long, ms: Long): Boolean = System.currentTimeMillis() - last > ms

    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()

    /**
     * Draws [drawable] into a new [size] x [size] bitmap.
     */
    fun drawable2Bitmap(drawable: Drawable, size: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // draw paints into the drawable's bounds, so they must be set first; the caller's drawable
        // keeps the size x size bounds afterwards.
        drawable.setBounds(0, 0, size, size)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Turns false into an IllegalStateException with no message, so the stack trace is the only
     * clue to which check failed.
     */
    fun trueOrThrow(value: Boolean) {
        if (!value) {
            throw IllegalStateException()
        }
    }

    /**
     * Starts the activity; returns false instead of throwing when it cannot be started.
     */
    fun startActivitySafe(context: Context, intent: Intent): Boolean {
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            // Catches everything, including ActivityNotFoundException when nothing handles the
            // intent, and the exception thrown when a non-activity context starts an activity
            // without FLAG_ACTIVITY_NEW_TASK.
            false
        }
    }

    /**
     * False for a missing context or an activity that is finishing or destroyed.
     */
    fun isContextStable(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        if (context is Activity) {
            return !context.isFinishing && !context.isDestroyed
        }
        // Application and service contexts have no finishing state, so any non-null context that
        // is not an activity counts as stable.
        return true
    }

    /**
     * The metrics of the whole display, system bars included.
     */
    fun getRealDisplayMetrics(context: Context): DisplayMetrics {
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(metrics)
        return metrics
    }
}
