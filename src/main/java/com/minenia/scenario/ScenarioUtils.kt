/*
 * Turns a SceneInfo's numeric type into a SceneTransition and posts a notification for a scene.
 * Two factories share one mapping from type to scenario strings. createNotificationScene adds an
 * icon, and createStartScene adds an animation. showNotification takes the notification variant,
 * registers the channel on Android O and later, and draws title, summary and icon through
 * createRemoteViews. A tap opens ScenarioActivity for the same SceneInfo. Every post uses one
 * fixed tag and id, so a new scene replaces the earlier notification instead of stacking.
 */
package com.minenia.scenario

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.minenia.ScenarioActivity
import com.scene.model.SceneInfo

import inx.app.BaseApp
import inx.common.dp
import inx.common.drawableRes
import inx.common.stringRes
import inx.common.toFileSizeString
import inx.common.utils.CommonUtils

import mango.db.R

private const val TAG = "scene.utils"

object ScenarioUtils {

    /**
     * Android treats tag and id together as the notification's identity, so posting again with
     * both unchanged updates the shown notification in place.
     */
    private var NOTIFICATION_ID = 98733
    private var NOTIFICATION_TAG = "TAG2"
    /**
     * The builder posts to this channel id, so it must stay equal to the id passed to the
     * NotificationChannel created in showNotification.
     */
    private var CHANNEL_ID = "Main Notification #2" // The id of the channel.
    private var CHANNEL_NAME = "Main Notification #2"// The user-visible name of the channel.

    /**
     * Every branch sets a non-null summary, which showNotification relies on when it unwraps it.
     * Types 3 and 8 share one branch. Any type not listed, such as 1, 0 or a negative value, falls
     * to the memory texts with ic_boost_color.
     */
    internal fun createNotificationScene(sceneInfo: SceneInfo): SceneTransition {

        return when (sceneInfo.type) {
            2 -> {

                SceneTransition(
                    title = stringRes(R.string.scenario_junk_title1),
                    summary = stringRes(R.string.scenario_junk_ntf_summary1),
                    notificationIconResource = R.drawable.ic_scene_junk
                )

            }

            3,
            8 -> {

                SceneTransition(
                    title = stringRes(R.string.scenario_battery_title1),
                    summary = stringRes(R.string.scenario_battery_ntf_summary1),
                    notificationIconResource = R.drawable.ic_scene_battery
                )

            }

            4 -> {
                SceneTransition(
                    title = stringRes(R.string.scenario_privacy_title1),
                    summary = stringRes(R.string.scenario_privacy_ntf_summary1),
                    notificationIconResource = R.drawable.ic_scene_privacy
                )
            }

            5 -> {

                SceneTransition(
                    title = stringRes(R.string.scenario_safe_title1),
                    summary = stringRes(R.string.scenario_safe_ntf_summary1),
                    notificationIconResource = R.drawable.ic_scene_app
                )

            }

            6 -> {

                SceneTransition(
                    title = stringRes(R.string.scenario_network_title1),
                    summary = stringRes(R.string.scenario_network_ntf_summary1),
                    notificationIconResource = R.drawable.ic_scene_network
                )

            }

            7 -> {

                // This is the one notification summary that is formatted: it inserts
                // sceneInfo.data rendered by toFileSizeString, so the text varies with that value.
                SceneTransition(
                    title = stringRes(R.string.scenario_uninstall_title1),
                    summary = stringRes(
                        R.string.scenario_uninstall_summary1_fmt,
                        sceneInfo.data.toFileSizeString()
                    ),
                    notificationIconResource = R.drawable.ic_scene_junk
                )

            }

            else -> {
                SceneTransition(
                    title = stringRes(R.string.scenario_memory_title1),
                    summary = stringRes(R.string.scenario_memory_ntf_summary1),
                    notificationIconResource = R.drawable.ic_boost_color
                )
            }
        }
    }

    /**
     * Uses the same type mapping as createNotificationScene, but with the non-ntf summary strings
     * and an animation; notificationIconResource keeps the SceneTransition default. Only types 4
     * and 5 pad the animation, and only the fallback changes the background colour.
     */
    internal fun createStartScene(sceneInfo: SceneInfo): SceneTransition {

        return when (sceneInfo.type) {
            2 -> {

                SceneTransition(
                    title = stringRes(R.string.scenario_junk_title1),
                    summary = stringRes(R.string.scenario_junk_summary1),
                    animationResource = R.raw.anim_safe_scan_cleaning
                )

            }
            3,
            8 -> {

                SceneTransition(
                    title = stringRes(R.string.scenario_battery_title1),
                    summary = stringRes(R.string.scenario_battery_summary1),
                    animationResource = R.raw.anim_safe_scan_cleaning
                )

            }

            4 -> {
                SceneTransition(
                    title = stringRes(R.string.scenario_privacy_title1),
                    summary = stringRes(R.string.scenario_privacy_summary1),
                    animationResource = R.raw.anim_privacy,
                    animationPadding = dp(40)
                )
            }

            5 -> {

                SceneTransition(
                    title = stringRes(R.string.scenario_safe_title1),
                    summary = stringRes(R.string.scenario_safe_summary1),
                    animationResource = R.raw.anim_security, animationPadding = dp(24)
                )

            }

            6 -> {

                SceneTransition(
                    title = stringRes(R.string.scenario_network_title1),
                    summary = stringRes(R.string.scenario_network_summary1),
                    animationResource = R.raw.anim_safe_scan_safe
                )

            }

            7 -> {

                SceneTransition(
                    title = stringRes(R.string.scenario_uninstall_title1),
                    summary = stringRes(
                        R.string.scenario_uninstall_summary1_fmt,
                        sceneInfo.data.toFileSizeString()
                    ),
                    animationResource = R.raw.anim_scanning
                )

            }

            else -> {
                SceneTransition(
                    title = stringRes(R.string.scenario_memory_title1),
                    summary = stringRes(R.string.scenario_memory_summary1),
                    animationResource = R.raw.anim_boosting,
                    backgroundColor = Color.parseColor("#0a1825")
                )
            }
        }
    }

     fun showNotification(sceneInfo: SceneInfo) {
        val sceneTransition = createNotificationScene(sceneInfo)
        val notificationTitle: String = sceneTransition.title
        // The unwrap cannot fail here, because every branch of createNotificationScene fills
        // summary.
        val notificationText: String = sceneTransition.summary!!

        val appContext = BaseApp.get()
        val notificationManager =
            appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from API 26. This runs on every call, and re-creating an existing
        // channel id keeps any settings the user has already changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH)
                    .apply {
                        enableLights(true)
                        lightColor = Color.CYAN
                        setShowBadge(true)
                        description = ""
                        lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                        enableVibration(true)
                    }

            notificationManager.createNotificationChannel(channel)
        }

        NotificationCompat.Builder(appContext, CHANNEL_ID).apply {
            setContentTitle(notificationTitle)
            setContentText(notificationText)
            // The custom view repeats the title and text given to setContentTitle and
            // setContentText, and adds the scene icon.
            setContent(
                createRemoteViews(
                    appContext,
                    notificationTitle,
                    notificationText,
                    sceneTransition.notificationIconResource
                )
            )
            setWhen(System.currentTimeMillis())
            setSmallIcon(R.drawable.ic_booster_mono)
            setAutoCancel(true)
            // Before O there is no channel, so this priority decides how prominently the
            // notification appears; it matches the channel's IMPORTANCE_HIGH.
            priority = NotificationCompat.PRIORITY_MAX
            // The large icon is the same scene drawable, turned into a bitmap at dp(40).
            setLargeIcon(
                CommonUtils.drawable2Bitmap(
                    drawableRes(sceneTransition.notificationIconResource), dp(40)
                )
            )
            // Failures while attaching the intent or posting are ignored
            try {
                // Adds the extra "ntf" with value 1 on top of whatever createIntent already puts
                // into the intent.
                val intent = ScenarioActivity.createIntent(appContext, sceneInfo).apply {
                    putExtra("ntf", 1)
                }
                // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 100 and an
                // equal intent, so a tap carries this sceneInfo's extras and not stale ones.
                // FLAG_IMMUTABLE is required when targeting API 31 or later.
                setContentIntent(
                    PendingIntent.getActivity(
                        appContext,
                        100,
                        intent,
                        PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                )
                // Posting sits inside the try, so if building the intent or the PendingIntent
                // throws, no notification is posted at all.
                notificationManager.notify(NOTIFICATION_TAG, NOTIFICATION_ID, build())
            } catch (e: Exception) {
            }

        }
    }

    /**
     * The layout notification_scene_big must contain ntf_view_1, ntf_view_2 and ntf_view_10; they
     * receive the title, the summary and the icon resource.
     */
    private fun createRemoteViews(
        context: Context,
        title: String,
        summary: String,
        notificationIconResource: Int
    ): RemoteViews {
        return RemoteViews(context.packageName, R.layout.notification_scene_big).apply {
            setTextViewText(R.id.ntf_view_1, title)
            setTextViewText(R.id.ntf_view_2, summary)
            setImageViewResource(R.id.ntf_view_10, notificationIconResource)
        }
    }
}
