/*
 * Adapts the ReceiverCallback interface into an anonymous BroadcastReceiver, so receiving logic
 * can be supplied without subclassing. The receiver passes every broadcast on unchanged and holds
 * a reference to the callback for as long as the receiver itself is held.
 */
package inx.component

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

object BroadcastReceiverHelper {
    interface ReceiverCallback {
        fun onReceive(context: Context, intent: Intent)
    }

    /**
     * A receiver that hands each broadcast to [callback].
     */
    fun create(callback: ReceiverCallback): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                callback.onReceive(context, intent)
            }
        }
    }
}
