/*
 * Builds an ACTION_VIEW intent for a URL and starts it through CommonUtils.startActivitySafe,
 * which turns a failed start into false.
 */
package inx.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

object IntentUtils {
    /**
     * Opens [url] in a browser; false when none can be started.
     */
    fun openBrowser(context: Context, url: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // A non-activity context has no task to launch into, so without FLAG_ACTIVITY_NEW_TASK the
        // start would throw.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        return CommonUtils.startActivitySafe(context, intent)
    }
}
