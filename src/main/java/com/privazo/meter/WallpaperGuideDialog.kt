/*
 * Shows a wallpaper guide dialog that the user must answer with a button. The positive button
 * opens the wallpaper chooser for a result, and every click logs its choice and closes the dialog.
 */
package com.privazo.meter

import android.app.Activity
import android.view.View

import com.minenia.base.UiConstants
import com.minenia.common.AbsGuideDialog

import inx.app.BaseApp
import inx.common.stringRes

import mango.db.R

class WallpaperGuideDialog(private val context: Activity) : AbsGuideDialog(context,
        R.drawable.ic_wallpaper_opt,
        stringRes(R.string.wallpaper_guide_title),
        stringRes(R.string.wallpaper_guide_summary),
        stringRes(R.string.wallpaper_guide_positive),
        stringRes(R.string.wallpaper_guide_negative),
        stringRes(R.string.wallpaper_guide_summary2),
        false,
        R.style.AppTheme_Dialog) {

    /**
     * Back key and outside-touch dismissal are turned off here.
     */
    init {
        dismissWithBackKey = false
        setCanceledOnTouchOutside(false)
    }

    override fun onClick(view: View) {
        if (view.id == R.id.guidePositive) {
            WallpaperHelper.openWallpaperChooserForResult(context, 2)
            BaseApp.get().eventLogger.logEvent(UiConstants.EVENT_WALLPAPER_DIALOG_POSITIVE)
        } else {
            // Any view other than guidePositive is logged as the negative choice.
            BaseApp.get().eventLogger.logEvent(UiConstants.EVENT_WALLPAPER_DIALOG_NEGATIVE)
        }
        forceDismiss()
    }

    override val name: String get() {
        return UiConstants.PAGE_DLG_WALLPAPER
    }

}
