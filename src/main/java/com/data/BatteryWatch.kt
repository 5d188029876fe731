/*
 * Watches the sticky battery broadcast and tells a listener when the charger plug type changes.
 * The first delivery is taken as a baseline, and callbacks that come too soon after the last one
 * are held back.
 */
package com.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

import com.limit.base.BaseUtils

import inx.component.BroadcastReceiverHelper

class BatteryWatch(
        context: Context?,
        private val mListener: OnBatteryListener?) : BaseWatch(context) {
    private val DEFAULT_CHARGE_STATUS = -1
    private var mChargeStatus = DEFAULT_CHARGE_STATUS
    private var isStart = true
    var lastTime: Long = 0
    /**
     * 600,000 ms, that is ten minutes, the window passed to BaseUtils.isExpire.
     */
    val expiredTime: Long = (10 * 60 * 1000).toLong()
    override fun onCreate(context: Context?) {
        val receiver = BroadcastReceiverHelper.create(object : BroadcastReceiverHelper.ReceiverCallback {
            override fun onReceive(context: Context, intent: Intent) {
                if (mListener == null) {
                    return
                }
                // EXTRA_PLUGGED is 0 on battery or a plug type such as AC 1 or USB 2, and -1 here
                // if the extra is absent.
                val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, DEFAULT_CHARGE_STATUS)
                // Android delivers the current sticky battery intent right after registering, so
                // that first value is stored, not reported.
                if (isStart) {
                    isStart = false
                    mChargeStatus = plugged
                    return
                }
                if (mChargeStatus != plugged) {
                    // The new state is stored even when the callback below is held back.
                    mChargeStatus = plugged
                    //去除10分钟内的重复状态回调
                    var isExpire = BaseUtils.isExpire(lastTime, expiredTime)
                    if (isExpire) {
                        lastTime = System.currentTimeMillis()
                        mListener!!.onBatteryPluginChange()
                    }
                }
            }
        })
        val filter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        if (context == null) {
            throw NullPointerException()
        }
        register(context, receiver, filter)
    }

    interface OnBatteryListener {
        /**
         * 当插拔状态改变时回调
         */
        fun onBatteryPluginChange()
    }
}
