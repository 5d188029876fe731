package com.minenia.guide

import android.app.WallpaperManager
import androidx.appcompat.app.AppCompatActivity
import com.privazo.meter.WallpaperGuideDialog

/**
 * Log tag for guide helper code in this package.
 */
private const val TAG = "guide.helper"

object GuideHelper {
    /**
     * Shows the wallpaper guide dialog when forceShow, or while the app's live wallpaper is not the
     * current one; dismissCallback runs when it is dismissed. Returns whether it showed.
     */
    fun tryShowGuideDialog(activity: AppCompatActivity, forceShow: Boolean = false, dismissCallback: (() -> Unit)? = null): Boolean {
        if (!forceShow && WallpaperManager.getInstance(activity).wallpaperInfo?.packageName == activity.packageName) {
            return false
        }
        val dialog = WallpaperGuideDialog(activity)
        dialog.setOnDismissListener { dismissCallback?.invoke() }
        dialog.show()
        return true
    }
}
