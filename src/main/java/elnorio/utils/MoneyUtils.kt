package elnorio.utils

import android.content.Context
import android.widget.Toast

import elnorio.core.MyNotificationManager

import inx.app.BaseApp

object MoneyUtils {

    fun showMainNotification(showAsSmallHeadsUp: Boolean) {
        MyNotificationManager.showMainNotification(BaseApp.get(), showAsSmallHeadsUp)
    }

    fun showToast(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
