/*
 * Watches the sticky headset plug broadcast and calls the listener's connected or disconnected
 * method when the state extra changes, treating the first delivery after registering as the
 * starting state.
 */
package com.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import inx.component.BroadcastReceiverHelper

class HeadsetWatch(
        context: Context?,
        private val mListener: OnHeadsetListener?) : BaseWatch(context) {
    private var isStart = true
    private var mState = STATE_UNPLUGGED
    override fun onCreate(context: Context?) {
        val receiver = BroadcastReceiverHelper.create(object : BroadcastReceiverHelper.ReceiverCallback {
            override fun onReceive(context: Context, intent: Intent) {
                if (mListener == null) {
                    return
                }
                // Intents without a state extra are skipped entirely and do not use up the
                // first-delivery baseline.
                if (intent.hasExtra("state")) {
                    // 如果"state" = 1 为插入, 0 为拔出
                    val state = intent.getIntExtra("state", STATE_UNPLUGGED)
                    if (isStart) {
                        isStart = false
                        mState = state
                        return
                    }
                    // Only a change from the stored state reports; for example, with 0 stored, a
                    // state of 1 calls onHeadsetConnected, while another 1 after that calls
                    // nothing.
                    if (state != mState) {
                        mState = state
                        // Values other than 0 or 1 are stored but call neither method.
                        if (state == STATE_PLUGGED) {
                            mListener!!.onHeadsetConnected()
                        } else if (state == STATE_UNPLUGGED) {
                            mListener!!.onHeadsetDisConnected()
                        }
                    }
                }
            }
        })
        val filter = IntentFilter(Intent.ACTION_HEADSET_PLUG)
        if (context == null) {
            throw NullPointerException()
        }
        register(context, receiver, filter)
    }

    interface OnHeadsetListener {
        fun onHeadsetConnected()
        fun onHeadsetDisConnected()
    }

    companion object {
        /**
         * Values of the broadcast's state extra: 0 unplugged, 1 plugged.
         */
        private const val STATE_UNPLUGGED = 0
        private const val STATE_PLUGGED = 1
    }
}
