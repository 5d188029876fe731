/*
 * A lazily created singleton over a private preferences file. initialise builds it once from the
 * application context. getInstance initialises it from BaseApp when needed, so callers need not
 * call initialise first. The cooldown falls back to 30 seconds while no value is stored.
 */
package elnorio.cloud

import android.content.Context
import android.content.SharedPreferences

import inx.app.BaseApp

/**
 * Settings of the money module that the server may change, kept in their own preferences file;
 * each falls back to its default until a value is stored.
 */
class MoneyRemoteConfig private constructor(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("money_remote_config", Context.MODE_PRIVATE)

    /**
     * Wait after a reward video closes before the next one may start, in milliseconds.
     */
    val rewardVideoCoolingDownDuration: Long
        get() = prefs.getLong("rv_cd", 30_000L)

    companion object {
        private var instance: MoneyRemoteConfig? = null

        @Synchronized
        fun initialise(context: Context) {
            if (instance == null) {
                // applicationContext keeps the singleton from holding on to an activity.
                instance = MoneyRemoteConfig(context.applicationContext)
            }
        }

        @Synchronized
        fun getInstance(): MoneyRemoteConfig {
            if (instance == null) {
                // This nested call takes the same lock again, which is allowed because the lock is
                // re-entrant.
                initialise(BaseApp.get())
            }
            return instance!!
        }
    }
}
