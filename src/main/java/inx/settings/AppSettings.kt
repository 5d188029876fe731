/*
 * Holds the permission list for the splash screen and two named SharedPreferences stores, one for
 * the app's own values and one for remotely supplied values; both are int key-value stores reached
 * through getGlobal and getRemote.
 */
package inx.settings

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import inx.app.BaseApp

object AppSettings {
    /**
     * Permissions asked for on the splash screen.
     */
    @JvmField
    val SPLASH_PERMISSIONS: Array<String> = arrayOf(Manifest.permission.READ_PHONE_STATE)

    private val global = Store("app_global")
    private val remote = Store("app_remote")

    /**
     * The app's own settings.
     */
    @JvmStatic
    fun getGlobal(): Store = global

    /**
     * Settings given by the remote configuration.
     */
    @JvmStatic
    fun getRemote(): Store = remote

    /**
     * A named SharedPreferences store, looked up on each call.
     */
    class Store(private val prefsName: String) {
        /**
         * A getter, so each access asks BaseApp.get() for the preferences again; Android caches
         * SharedPreferences by name, so the file is not reread.
         */
        private val prefs: SharedPreferences
            get() = BaseApp.get().getSharedPreferences(prefsName, Context.MODE_PRIVATE)

        fun readInt(key: String, defaultValue: Int): Int = prefs.getInt(key, defaultValue)

        fun writeInt(key: String, value: Int) {
            // apply writes to disk asynchronously, but a readInt right after already sees the new
            // value in memory.
            prefs.edit().putInt(key, value).apply()
        }
    }
}
