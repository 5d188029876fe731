/*
 * Holds helpers for the red-packet feature: money formatting, toasts, mapping network exceptions
 * to codes, and a balance notification. showBalanceNotification formats its text with formatCoins
 * and formatMoney and makes sure its channel exists. It then attaches the launch intent from
 * createMainLaunchIntent and posts under a fixed tag and id, so a newer balance notification
 * replaces the one before it. The channel ids and name come from string resources, read when the
 * object is first initialised.
 */
package earn.money.core

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.widget.RemoteViews
import android.widget.Toast

import androidx.core.app.NotificationCompat

import earn.money.DebugConfig

import inx.app.BaseApp
import inx.common.dp
import inx.common.drawableRes
import inx.common.stringRes
import inx.common.utils.CommonUtils
import inx.common.utils.IntentUtils
import inx.utils.Log

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import java.util.Locale

import mango.db.R

object RedPacketUtils {

    private const val TAG = "redPacket.utils"

    /**
     * Minor units per major unit, used by formatMoney.
     */
    private val CURRENCY = 100

    private var NOTIFICATION_ID_RED_PACKET_REMINDER = 26236

    /**
     * Fixed tag and id pair passed to notify, so each balance notification replaces the previous
     * one.
     */
    private var NOTIFICATION_ID_RED_PACKET_BALANCE = 26237

    private var NOTIFICATION_TAG_RED_PACKET_REMINDER = "TAG_REDPKTR"

    private var NOTIFICATION_TAG_RED_PACKET_BALANCE = "TAG_REDPKTB"

    private var CHANNEL_ID_RED_PACKET_REMINDER = stringRes(R.string.lib_rp_ntf_id1)

    private var CHANNEL_ID_RED_PACKET_BALANCE = stringRes(R.string.lib_rp_ntf_id2)

    private var CHANNEL_NAME_RED_PACKET = stringRes(R.string.lib_rp_ntf_name)

    /**
     * Whole amounts drop the decimals: 300 gives "3元", while 250 is not whole and prints 2.5 with
     * two places as "2.50元".
     */
    fun formatMoney(money: Int): String {
        val major = money / CURRENCY
        if (major * CURRENCY == money) {
            return String.format(Locale.getDefault(), "%d元", major)
        }
        return String.format(Locale.getDefault(), "%.2f元", (money).toFloat() / CURRENCY);
    }

    /**
     * Coins are shown as money at the same 100-to-1 ratio.
     */
    fun formatCoins(coins: Int): String {
        return formatMoney(coins)
    }

    fun getApplication(): Application {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "getApplication() called")
        }

        return BaseApp.get()
    }

    fun showToast(context: Context, text: String) {
        if (DebugConfig.DEBUG) {
            Log.d(
                TAG,
                "showToast() called with: context = [" + context + "], text = [" + text + "]"
            )
        }
        Toast.makeText(context, text, Toast.LENGTH_LONG).show()
    }

    /**
     * Known network failures map to fixed codes, and any other throwable maps to 0.
     * RedPacketProtocol's user request uses the same table.
     */
    fun translateError(e: Throwable): Int {
        if (e is UnknownHostException) {
            return 10010002
        }
        if (e is UnknownServiceException) {
            return 10010003
        }
        if (e is SocketTimeoutException) {
            return 10018081
        }
        return 0
    }

    /**
     * Posts a notification with the reward and the new balance. The working check only logs in
     * debug builds, and any exception while setting the content intent, building or posting is
     * swallowed.
     */
    fun showBalanceNotification(newBalance: Int, rewarded: Int) {
        if (!RedPacketContext.get().isWorking) {
            if (DebugConfig.DEBUG) {
                Log.w(TAG, "showBalanceNotification: not working return!")
            }
        }

        val title = stringRes(R.string.lib_rp_saved_fmt, formatCoins(rewarded))
        val text = stringRes(R.string.lib_rp_balance_fmt, RedPacketUtils.formatMoney(newBalance))
        val context = BaseApp.get()
        val notifyManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        createChannel(notifyManager, CHANNEL_ID_RED_PACKET_BALANCE)
        // Custom RemoteViews carry the title and text. The notification dismisses itself after
        // 5000 ms, or when tapped.
        val builder = NotificationCompat.Builder(context, CHANNEL_ID_RED_PACKET_BALANCE)
                .setContentTitle(title)
                .setContentText(text)
                .setContent(createRemoteViews(context, title, text))
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.lib_rp_ic_ntf)
                .setAutoCancel(true)
                .setTimeoutAfter(5000)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setLargeIcon(CommonUtils.drawable2Bitmap(drawableRes(R.drawable.lib_rp_ic_ntf), dp(40)))

        try {
            val intent = createMainLaunchIntent(context)
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 94948.
            // FLAG_IMMUTABLE is required when the app targets Android 12 or later.
            val mPendingIntent = PendingIntent.getActivity(
                context,
                94948,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            builder.setContentIntent(mPendingIntent)
            val notification = builder.build()
            notifyManager.notify(NOTIFICATION_TAG_RED_PACKET_BALANCE, NOTIFICATION_ID_RED_PACKET_BALANCE, notification)
        } catch (e: Exception) {
        }
    }

    /**
     * Returns the app's launch intent with extra k3_1 = 3. When there is no launch intent, or the
     * lookup throws, it returns an empty Intent, so callers always receive a non-null value.
     */
    internal fun createMainLaunchIntent(context: Context): Intent {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "createMainLaunchIntent() called  with: context = [$context]")
        }

        try {
            val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            if (intent != null) {
                intent.putExtra("k3_1", 3)
            }
            if (intent != null) {
                return intent
            }

        } catch (e: java.lang.Exception) {
            Log.e(TAG, "[ERROR]", e)
        }

        return Intent()
    }

    /**
     * Notification channels exist only from API 26, so below that level the call does nothing.
     * Creating an existing channel id again does not reset the importance the user has chosen.
     */
    private fun createChannel(notifyMgr: NotificationManager, channelId: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mChannel = NotificationChannel(channelId, CHANNEL_NAME_RED_PACKET, NotificationManager.IMPORTANCE_HIGH)
            // Configure the notification channel.
            mChannel.enableLights(true)
            // 设置提示灯颜色
            mChannel.setLightColor(Color.RED)
            mChannel.setShowBadge(true)
            // 设置是否应在锁定屏幕上显示此频道的通知
            mChannel.setDescription(CHANNEL_NAME_RED_PACKET)
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC)
            // 设置手机是否震动
            mChannel.enableVibration(true)

            notifyMgr?.createNotificationChannel(mChannel)

        }
    }

    /**
     * Fills the two text views of layout lib_rp_ntf with the title and the summary.
     */
    private fun createRemoteViews(context: Context, title: String, summary: String): RemoteViews {
        val remoteViews = RemoteViews(context.packageName, R.layout.lib_rp_ntf)
        remoteViews.setTextViewText(R.id.ntf_view_1, title)
        remoteViews.setTextViewText(R.id.ntf_view_2, summary)
        return remoteViews
    }

    /**
     * Opens the policy page in a browser through IntentUtils.
     */
    fun openPolicy(context: Context) {
        IntentUtils.openBrowser(context, "https://www.policy-site.example/app/explain.html")
    }

    /**
     * Starts the main launch intent with the k3_1 extra, the same intent the balance notification
     * uses, through CommonUtils.startActivitySafe.
     */
    fun openLuckyWheel(context: Context) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "openLuckyWheel() called  with: context = [$context]")
        }
        CommonUtils.startActivitySafe(context, createMainLaunchIntent(context))
    }
}
