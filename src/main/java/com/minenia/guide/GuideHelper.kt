package com.minenia.guide

import androidx.appcompat.app.AppCompatActivity

object GuideHelper {
    /**
     * This always returns false, whatever forceShow is, and dismissCallback is never invoked.
     */
    fun tryShowGuideDialog(activity: AppCompatActivity, forceShow: Boolean = false, dismissCallback: (() -> Unit)? = null): Boolean {
        return false
    }
}
