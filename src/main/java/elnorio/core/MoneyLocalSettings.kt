/*
 * Wraps one private SharedPreferences file named localSp, opened lazily from BaseApp. It offers
 * typed single-key writes, reads with a fallback, removal and clearing. KEY holds the key strings
 * written to disk, and two version keys sit beside it. Every write opens its own editor and
 * flushes it at once, so related values are saved as separate edits, not one atomic batch.
 */
package elnorio.core

import android.content.Context
import android.content.SharedPreferences

import inx.app.BaseApp

object MoneyLocalSettings {
    private const val LOCAL_SP_NAME = "localSp"

    /**
     * Null until the first getInstance call, then holds the same preferences object for the rest
     * of the process.
     */
    @Volatile private var localSp: SharedPreferences? = null

    /**
     * These short values are the keys actually stored on disk. Changing one leaves data saved
     * under the old string unread, and each value must stay unique or two settings would share one
     * slot.
     */
    object KEY {
        const val AD_LIMIT_COUNT = "j2"
        const val AD_LIMIT_DAY = "j3"
        const val TODAY_EARNED_COINS_FLAG = "j4"
        const val TODAY_EARNED_COINS = "j5"
        const val NEW_USER = "j6"
        const val COIN_GUIDE = "j7"
        const val REFERRER = "j8"
        const val VOIP_NUMBER = "j9"
        const val STARED_CONTACT = "j10"
        const val LATEST_CALL = "j11"
        const val USER_ID = "j12"
        const val LOAD_FIRST = "j13"
        const val POLICY_AGREE = "j14"
        const val COIN_BALANCE = "j15"
        const val AD_SHOW_LIMIT_COUNT = "j0"
        const val AD_SHOW_LIMIT_DAY = "j1"
        const val TOKEN = "j19"
        const val DEVICE_ID = "j18"
        const val SPLASH_SHOWED = "j20"
        const val UUID = "k36"
        const val VIDEO_COUNT_CURRENT = "k37"
        const val VIDEO_COUNT_MAX = "k38"
        const val LUCK_COUNT_MAX = "k39"
        const val LUCK_COUNT_CURRENT = "k40"
        const val LUCK_GO_DATE = "k41"
        const val NEW_USER_REWARD = "k42"
        const val LUCK_BONUS_DATE = "k43"
        const val VIDEO_REWARD_DATE = "k44"
        const val LUCKY_BONUS_COUNT_CURRENT = "k45"
        const val LUCKY_BONUS_COUNT_MAX = "k46"
        const val RATE_TIMESTAMP = "k47"
        const val RATE_SHOW_TIMESTAMP = "k48"
        const val LAST_CALL_FINISH_TIMESTAMP = "k49"
        const val GCLICK_ID = "k50"
        const val SHORTCUT_CREATE_TIMESTAMP = "k51"
    }

    const val KEY_LAST_INSTALL_VERSION = "app_ver"
    const val KEY_SPLASH_VERSION = "sp_ver"

    /**
     * Synchronized so concurrent first callers create the instance only once; BaseApp.get() must
     * already return a live application when this first runs.
     */
    @Synchronized
    fun getInstance(): SharedPreferences {
        if (localSp == null) {
            localSp = BaseApp.get().getSharedPreferences(LOCAL_SP_NAME, Context.MODE_PRIVATE)
        }
        return localSp as SharedPreferences
    }

    fun getSharePreferenceEditor():SharedPreferences.Editor{
        return getInstance().edit()
    }

    fun addPreference(key: String, value: String) {
        getSharePreferenceEditor().apply {
            putString(key, value)
            // apply updates the in-memory copy at once and writes to disk in the background, so a
            // read straight after already sees the new value.
            apply()
        }
    }

    fun addPreference(key: String, value: Int) {
        getSharePreferenceEditor().apply {
            putInt(key, value)
            apply()
        }
    }


    /**
     * commit, unlike the other writers, blocks the calling thread until the disk write finishes.
     */
    fun addPreferenceSync(key: String, value: Int) {
        getSharePreferenceEditor().apply {
            putInt(key, value)
            commit()
        }
    }


    fun addPreference(key: String, value: Boolean) {
        getSharePreferenceEditor().apply {
            putBoolean(key, value)
            apply()
        }
    }

    fun addPreference(key: String, value: Float) {
        getSharePreferenceEditor().apply {
            putFloat(key, value)
            apply()
        }
    }

    fun addPreference(key: String, value: Long) {
        getSharePreferenceEditor().apply {
            putLong(key, value)
            apply()
        }
    }

    /**
     * The second argument is the fallback returned when the key is absent; for example,
     * getPreference(KEY.VIDEO_COUNT_CURRENT, 0) returns 0 until a count is written.
     */
    fun getPreference(key: String, value: String): String? {
        return getInstance().getString(key, value)
    }

    /**
     * Reading a key as a different type than it was written with makes SharedPreferences throw
     * ClassCastException, so each key must keep one type.
     */
    fun getPreference(key: String, value: Int): Int {
        return getInstance().getInt(key, value)
    }

    fun getPreference(key: String, value: Boolean): Boolean {
        return getInstance().getBoolean(key, value)
    }

    fun getPreference(key: String, value: Float): Float {
        return getInstance().getFloat(key, value)
    }

    fun getPreference(key: String, value: Long): Long {
        return getInstance().getLong(key, value)
    }

    fun removePreference(key: String) {
        getSharePreferenceEditor().apply {
            remove(key)
            apply()
        }
    }

    /**
     * Removes every key in the file, including KEY_LAST_INSTALL_VERSION and KEY_SPLASH_VERSION,
     * not only those in KEY.
     */
    fun clearPreferences() {
        getSharePreferenceEditor().apply {
            clear()
            apply()
        }
    }
}
