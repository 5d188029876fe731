/*
 * Thin shortcuts: the main notification always uses BaseApp's application, and toasts go through
 * CommonUtils.
 */
package elnorio.utils

import android.content.Context

import elnorio.core.MyNotificationManager

import inx.app.BaseApp
import inx.common.utils.CommonUtils

object MoneyUtils {

    fun showMainNotification(showAsSmallHeadsUp: Boolean) {
        MyNotificationManager.showMainNotification(BaseApp.get(), showAsSmallHeadsUp)
    }

    fun showToast(context: Context, text: String) {
        CommonUtils.showToast(context, text)
    }
}
