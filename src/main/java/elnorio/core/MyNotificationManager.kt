/*
 * Posts and cancels the app's notifications through one builder, showMainNotification, whose style
 * argument picks importance, title and notification ID. The normal and low-profile styles both
 * post under NOTIFICATION_ID_MAIN, so each replaces the other. The coin-generating style has its
 * own ID and can show alongside them. On Android O and later, a channel for the chosen importance
 * is created before each post.
 */
package elnorio.core

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import earn.money.core.RedPacketUtils

import inx.common.stringRes

import kotlin.jvm.JvmStatic

import mango.db.R

object MyNotificationManager {


    private const val STYLE_NORMAL = 0
    private const val STYLE_COIN_GENERATING = 1
    private const val STYLE_NORMAL_LOW_PROFILE = 2
    private const val TAG = "core.notify"
    private const val NOTIFICATION_ID_MAIN = 26238
    private const val NOTIFICATION_ID_COIN_GENERATING = 26239

    private val modelCoin = ModelCoinImpl()

    /**
     * A two-argument call picks this overload over the default-style one and forwards STYLE_NORMAL.
     */
    @JvmStatic
    fun showMainNotification(context: Context, showAsSmallHeadsUp: Boolean) {
        showMainNotification(context, showAsSmallHeadsUp, STYLE_NORMAL)
    }

    @JvmStatic
    fun showMainNotificationLowProfile(context: Context) {
        // Low profile lowers importance only when showAsSmallHeadsUp is false, which this call
        // forces.
        showMainNotification(context, false, STYLE_NORMAL_LOW_PROFILE)
    }

    private fun getNotificationManager(context: Context): NotificationManagerCompat {
        return NotificationManagerCompat.from(context.applicationContext)
    }


    @JvmStatic
    fun cancelCoinGeneratingNotification(context: Context) {
        getNotificationManager(context).cancel(NOTIFICATION_ID_COIN_GENERATING)
    }

    @JvmStatic
    fun cancelMainNotification(context: Context) {
        getNotificationManager(context).cancel(NOTIFICATION_ID_MAIN)
    }

    @JvmStatic
    fun showMainNotification(context: Context, showAsSmallHeadsUp: Boolean, style: Int = STYLE_NORMAL) {
        // One channel per importance: on Android O and later the channel, not the priority, decides
        // heads-up or quiet. PRIORITY_HIGH/DEFAULT/LOW sit 3 below IMPORTANCE_HIGH/DEFAULT/LOW.
        val importance = if (showAsSmallHeadsUp) NotificationManagerCompat.IMPORTANCE_HIGH
            else if (style == STYLE_NORMAL_LOW_PROFILE) NotificationManagerCompat.IMPORTANCE_LOW
            else NotificationManagerCompat.IMPORTANCE_DEFAULT
        // Example: a heads-up call gives importance 4 and channel money_main_4, low profile gives
        // money_main_2, and every other call gives money_main_3.
        val channelId = "money_main_$importance"
        // For an existing ID, this call leaves the channel's importance and user settings
        // unchanged and only updates its name, so it can run before every post.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                .createNotificationChannel(NotificationChannel(channelId, stringRes(R.string.lib_rp_ntf_name), importance))
        }
        val coinGenerating = style == STYLE_COIN_GENERATING
        // Every style uses request code 94949 with FLAG_UPDATE_CURRENT, so all posts share one
        // PendingIntent, refreshed each time.
        val notification = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.lib_rp_ic_ntf)
            .setContentTitle(if (coinGenerating) stringRes(R.string.money_ntf_coins_generating)
                else stringRes(R.string.earn_coins_fmt, modelCoin.getTodayEarnedCoins()))
            .setPriority(importance - NotificationManagerCompat.IMPORTANCE_DEFAULT)
            // Tapping opens the launcher with k3_1 = 3, as the red packet's balance notification does.
            .setContentIntent(PendingIntent.getActivity(context, 94949, RedPacketUtils.createMainLaunchIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .build()
        // Posting again with the same ID updates the shown notification in place instead of adding
        // another.
        getNotificationManager(context).notify(if (coinGenerating) NOTIFICATION_ID_COIN_GENERATING else NOTIFICATION_ID_MAIN, notification)
    }


    /**
     * Passes false for heads-up, so this always uses the default-importance channel money_main_3
     * and the fixed generating title.
     */
    fun showCoinGeneratingNotification(context: Context) {
        showMainNotification(context, false, STYLE_COIN_GENERATING)
    }
}
