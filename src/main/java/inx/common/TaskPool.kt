/*
 * Schedules blocks on the main thread through one Handler per pool, passing the tag as the Handler
 * token so that cancel removes only the blocks posted with that tag.
 */
package inx.common

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Runs delayed blocks on the main looper; blocks launched with a tag can be cancelled by it.
 */
class TaskPool {
    private val uiHandler = Handler(Looper.getMainLooper())

    fun launchOnUiDelayed(delayMs: Long, tag: Any? = null, block: () -> Unit) {
        // The time base is uptimeMillis, so time the device spends in deep sleep does not count
        // toward the delay.
        uiHandler.postAtTime(Runnable { block() }, tag, SystemClock.uptimeMillis() + delayMs)
    }

    /**
     * Removes every pending block launched with [tag].
     */
    fun cancel(tag: Any) {
        uiHandler.removeCallbacksAndMessages(tag)
    }
}
