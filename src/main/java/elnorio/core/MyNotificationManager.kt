package elnorio.core

import android.content.Context

import androidx.core.app.NotificationManagerCompat

import kotlin.jvm.JvmStatic

object MyNotificationManager {


    private const val STYLE_NORMAL = 0
    private const val STYLE_COIN_GENERATING = 1
    private const val STYLE_NORMAL_LOW_PROFILE = 2
    private const val TAG = "core.notify"

    private val modelCoin = ModelCoinImpl()

    /**
     * A two-argument call picks this overload over the default-style one and forwards STYLE_NORMAL
     * (0).
     */
    @JvmStatic
    fun showMainNotification(context: Context, showAsSmallHeadsUp: Boolean) {
        showMainNotification(context, showAsSmallHeadsUp, 0)
    }

    @JvmStatic
    fun showMainNotificationLowProfile(context: Context) {
        // 2 equals STYLE_NORMAL_LOW_PROFILE.
        showMainNotification(context, false, 2)
    }

    private fun getNotificationManager(context: Context): NotificationManagerCompat {
        // The application context keeps an Activity from being retained.
        return NotificationManagerCompat.from(context.applicationContext)
    }


    @JvmStatic
    fun cancelCoinGeneratingNotification(context: Context) {
    }

    @JvmStatic
    fun cancelMainNotification(context: Context) {
    }

    @JvmStatic
    fun showMainNotification(context: Context, showAsSmallHeadsUp: Boolean, style: Int = STYLE_NORMAL) {
    }


    fun showCoinGeneratingNotification(context: Context) {
    }
}
