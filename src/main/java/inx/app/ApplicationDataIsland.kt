/*
 * A process-wide map from random UUID keys to values. putAutoRemove returns the key and schedules
 * the entry's removal on the UI task pool.
 */
package inx.app

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Values kept in the process under generated keys, for handing over between screens.
 */
object ApplicationDataIsland {
    private val values = ConcurrentHashMap<String, Any>()

    /**
     * Stores [value] under a new key, removed again after [ms] milliseconds.
     */
    fun putAutoRemove(value: Any, ms: Long): String {
        // Random UUIDs make key clashes practically impossible, so two puts do not overwrite each
        // other.
        val key = UUID.randomUUID().toString()
        values[key] = value
        // The entry is removed on schedule whether or not anyone has read it.
        BaseApp.get().taskPool.launchOnUiDelayed(ms) {
            values.remove(key)
        }
        return key
    }
}
