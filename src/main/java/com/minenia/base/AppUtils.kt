/*
 * Opens the privacy policy or the user agreement by passing a fixed web address and the caller's
 * context to IntentUtils.openBrowser.
 */
package com.minenia.base

import android.content.Context

import inx.common.utils.IntentUtils

private const val TAG = "AppUtils"

object AppUtils {

    fun startPrivacyPolicy(context: Context) {
        IntentUtils.openBrowser(context, "https://www.cleanerapp.example/privacy.html")
    }

    fun startUserAgreement(context: Context) {
        IntentUtils.openBrowser(context, "https://www.cleanerapp.example/license.html")
    }
}
