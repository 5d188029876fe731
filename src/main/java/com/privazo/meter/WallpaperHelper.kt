/*
 * Steers the user to the app's live wallpaper. openWallpaperChooserForResult records the mode in
 * guideType before any chooser starts, so GuideWallpaperService engines created afterwards read
 * it. The activity then passes its results to onActivityResult here to learn whether they came
 * from one of the two choosers. getSystemWallpaper stands apart and supplies a drawable of the
 * current wallpaper.
 */
package com.privazo.meter

import android.app.Activity
import android.app.WallpaperManager
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

private const val TAG = "wallpaper.helper"

object WallpaperHelper {
    /**
     * Result of the chooser that preselects the app's own live wallpaper.
     */
    private const val REQUEST_CODE_APP_WALLPAPER = 4096
    /**
     * Result of the general live-wallpaper chooser, the fallback.
     */
    private const val REQUEST_CODE_WALLPAPER_CHOOSER = 8192

    /**
     * The guide type the app's wallpaper service draws: the mode of the last chooser opened.
     */
    @Volatile
    var guideType = 0
        private set

    /**
     * The current system wallpaper, or a plain black placeholder when there is none or it may not
     * be read.
     */
    fun getSystemWallpaper(context: Context): Drawable {
        val wallpaper = try {
            // Reading the wallpaper can throw SecurityException without the needed permission;
            // that case is treated the same as having no wallpaper.
            WallpaperManager.getInstance(context).drawable
        } catch (e: SecurityException) {
            null
        }
        return wallpaper ?: ColorDrawable(Color.BLACK)
    }

    /**
     * Keeps [mode] as the guide type and opens, for a result, the chooser preselecting the app's
     * wallpaper service, or the general live-wallpaper chooser when that cannot start. False when
     * neither can.
     */
    fun openWallpaperChooserForResult(activity: Activity, mode: Int): Boolean {
        // Set first, so the mode is kept even when both choosers fail to start.
        guideType = mode
        val intent = Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).putExtra(
            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName(activity, GuideWallpaperService::class.java))
        // || stops at the first start that succeeds, so the general chooser opens only when
        // nothing handles the preselecting intent.
        return startForResult(activity, intent, REQUEST_CODE_APP_WALLPAPER) ||
            startForResult(activity, Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), REQUEST_CODE_WALLPAPER_CHOOSER)
    }

    /**
     * True for the results of the two choosers, so the caller carries on; false for any other.
     */
    fun onActivityResult(context: Context, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return requestCode == REQUEST_CODE_APP_WALLPAPER || requestCode == REQUEST_CODE_WALLPAPER_CHOOSER
    }

    private fun startForResult(activity: Activity, intent: Intent, requestCode: Int): Boolean {
        return try {
            // A missing handler throws ActivityNotFoundException, which this turns into false.
            activity.startActivityForResult(intent, requestCode)
            true
        } catch (e: ActivityNotFoundException) {
            false
        }
    }
}
