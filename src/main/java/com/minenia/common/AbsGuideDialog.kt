/*
 * Builds a modal guide dialog from the dlg_guide_common layout: the constructor fills an icon, a
 * title, a summary, an optional hint line and a positive and optional negative button, and sends
 * clicks on the content container and both buttons to the dialog's onClick. Neither the back key
 * nor a touch outside dismisses it. The close button is adjusted only in onShow, which hides it
 * when closeButtonVisible is false, so that flag has to outlive the constructor.
 */
package com.minenia.common

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes

import com.minenia.base.UiConstants

import inx.common.onClick
import inx.widget.ExDialog

import mango.db.R

abstract class AbsGuideDialog(context: Activity,
                              @DrawableRes icon: Int,
                              titleText: String,
                              summaryText: String,
                              positiveButtonText: String,
                              negativeButtonText: String? = null,
                              hintText: String? = null,
                              closeButtonVisible: Boolean = true,
                              @StyleRes theme: Int = R.style.AppTheme_Dialog)
    : ExDialog(context, R.layout.dlg_guide_common, theme) {

    /**
     * Kept as a field because a plain constructor parameter cannot be read later in onShow.
     */
    private val closeButtonVisible: Boolean
    override val name: String = UiConstants.PAGE_DLG_WALLPAPER

    init {
        this.closeButtonVisible = closeButtonVisible
        // With both dismiss paths turned off, the dialog closes only through its own views or
        // code.
        setDismissWithBackKey(false)
        setCanceledOnTouchOutside(false)

        // The whole content container is clickable, not just the buttons, and all three views
        // share one handler that must tell them apart by view.
        findViewById<LinearLayout>(R.id.guideContentContainer).onClick(::onClick)
        findViewById<Button>(R.id.guidePositive).onClick(::onClick)
        findViewById<Button>(R.id.guideNegative).onClick(::onClick)

        findViewById<ImageView>(R.id.guideBigIcon).setImageResource(icon)
        findViewById<TextView>(R.id.guideTitle).text = titleText
        findViewById<TextView>(R.id.guideSummary).text = summaryText
        // A null hint hides the second summary line with GONE so it takes no space, and a non-null
        // hint shows it with that text.
        if(hintText != null) {
            findViewById<TextView>(R.id.guideSummary2).visibility = View.VISIBLE
            findViewById<TextView>(R.id.guideSummary2).text = hintText
        } else {
            findViewById<TextView>(R.id.guideSummary2).visibility = View.GONE
        }

        findViewById<Button>(R.id.guidePositive).text = positiveButtonText
        // Same rule for the negative button: null removes it, so a dialog may end up with only the
        // positive button, which is always shown.
        if(negativeButtonText != null) {
            findViewById<Button>(R.id.guideNegative).visibility = View.VISIBLE
            findViewById<Button>(R.id.guideNegative).text = negativeButtonText
        } else {
            findViewById<Button>(R.id.guideNegative).visibility = View.GONE
        }
    }

    override fun onShow() {
        super.onShow()

        // INVISIBLE keeps the close button's space in the layout; passing true leaves the layout's
        // own visibility unchanged.
        if(!closeButtonVisible) {
            findViewById<ImageView>(R.id.guideCloseButton).visibility = View.INVISIBLE
        }
    }
}
