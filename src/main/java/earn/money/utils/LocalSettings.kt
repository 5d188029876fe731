/*
 * Process-wide key-value store over one private SharedPreferences file named lib_rp, opened on
 * first use from the application held by RedPacketUtils. Typed add and get overloads wrap the
 * editor and reader; writes go through apply, except addPreferenceSync, which commits. Objects can
 * be saved as JSON strings and read back through Gson. KEY holds the short key strings callers
 * use.
 */
package earn.money.utils

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils

import com.google.gson.Gson

import earn.money.core.RedPacketUtils

object LocalSettings {
    private const val LOCAL_SP_NAME = "lib_rp"

    /**
     * Volatile so a value set under the lock in getInstance is seen by other threads.
     */
    @Volatile
    private var sharedPreferences: SharedPreferences? = null

    /**
     * Opened lazily under the lock; throws if RedPacketUtils has no application yet
     * on the first call.
     */
    @Synchronized
    fun getInstance(): SharedPreferences? {
        if (sharedPreferences == null) {
            sharedPreferences = RedPacketUtils.getApplication().getSharedPreferences(LOCAL_SP_NAME, Context.MODE_PRIVATE)
        }
        return sharedPreferences
    }

    /**
     * Each access builds a fresh Editor, so every write method below commits its own separate
     * transaction.
     */
    private val sharePreferenceEditor: SharedPreferences.Editor
        get() = getInstance()!!.edit()

    // Sp 数据处理，Please just use 'getInstance' outside this class,
    // do NOT use any function in this section.
    // start
    fun addPreference(key: String, value: String) {
        val spe = sharePreferenceEditor
        spe.putString(key, value)
        // apply updates memory at once and writes to disk in the background, reporting no failure.
        spe.apply()
    }

    fun addPreference(key: String, value: Int) {
        val spe = sharePreferenceEditor
        spe.putInt(key, value)
        spe.apply()
    }

    // 同步提交
    fun addPreferenceSync(key: String, value: Int) {
        val spe = sharePreferenceEditor
        spe.putInt(key, value)
        // commit blocks until written and returns success, which this method discards.
        spe.commit()
    }

    fun addPreference(key: String, value: Boolean) {
        val spe = sharePreferenceEditor
        spe.putBoolean(key, value)
        spe.apply()
    }

    fun addPreference(key: String, value: Float) {
        val spe = sharePreferenceEditor
        spe.putFloat(key, value)
        spe.apply()
    }

    fun addPreference(key: String, value: Long) {
        val spe = sharePreferenceEditor
        spe.putLong(key, value)
        spe.apply()
    }

    /**
     * The second argument is the default returned when the key is absent.
     */
    fun getPreference(key: String, value: String): String? {
        return getInstance()!!.getString(key, value)
    }

    fun getPreference(key: String, value: Int): Int {
        // getInt throws ClassCastException if the key holds another type.
        return getInstance()!!.getInt(key, value)
    }

    fun getPreference(key: String, value: Boolean): Boolean {
        return getInstance()!!.getBoolean(key, value)
    }

    fun getPreference(key: String, value: Float): Float {
        return getInstance()!!.getFloat(key, value)
    }

    fun getPreference(key: String, value: Long): Long {
        return getInstance()!!.getLong(key, value)
    }

    fun removePreference(key: String) {
        val spe = sharePreferenceEditor
        spe.remove(key)
        spe.apply()
    }

    /**
     * Removes every entry in lib_rp, including all KEY values.
     */
    fun clearPreferences() {
        val spe = sharePreferenceEditor
        spe.clear()
        spe.apply()
    }

    /**
     * The caller supplies already serialized JSON; this only stores the string.
     */
    fun addPreferenceByGson(key: String, json: String) {
        val spe = sharePreferenceEditor
        spe.putString(key, json)
        spe.apply()
    }

    fun <T> getPreferenceByGson(key: String, clazz: Class<T>): T? {
        val json = getInstance()!!.getString(key, null)
        // A missing, empty or shorter-than-three-character value yields null; for example "{}" has
        // length 2 and returns null, not an empty object.
        return if (TextUtils.isEmpty(json) || (json?.length ?: 0) < 3) {
            null
        } else Gson().fromJson(json, clazz)
    }
    // end

    object KEY {
        /**
         * Stored data is found only by these strings, so each must stay unique and unchanged.
         */
        const val NEW_USER = "rp1"
        const val REFERRER = "rp2"
        const val USER_ID = "rp3"
        const val COIN_BALANCE = "rp4"
        const val DEVICE_ID = "rp5"
        const val TOKEN = "rp6"
        const val UUID = "rp7"
        const val GCLICK_ID = "rp8"

        const val NEW_USER_GUIDE_TIMESTAMP = "rp9"

        // 视频奖励计数与最大次数
        const val VIDEO_COUNT_CURRENT = "k37"
        const val VIDEO_COUNT_MAX = "k38"
        // 幸运奖励计数与最大次数
        const val LUCK_COUNT_MAX = "k39"
        const val LUCK_COUNT_CURRENT = "k40"
        // 幸运奖励计数与最大次数日期
        const val LUCK_GO_DATE = "k41"
        // 新用户奖励计数
        const val NEW_USER_REWARD = "k42"
        // 幸运奖励日期
        const val LUCK_BONUS_DATE = "k43"
        // 视频奖励日期
        const val VIDEO_REWARD_DATE = "k44"
        // 幸运奖励计数与最大次数
        const val LUCKY_BONUS_COUNT_CURRENT = "k45"
        const val LUCKY_BONUS_COUNT_MAX = "k46"
        // 用户评分时间戳
        const val RATE_TIMESTAMP = "k47"
        const val RATE_SHOW_TIMESTAMP = "k48"
        // lastest phone call is finished
        const val LAST_CALL_FINISH_TIMESTAMP = "k49"
        // shortcut icon is created
        const val SHORTCUT_CREATE_TIMESTAMP = "k51"
    }
}
