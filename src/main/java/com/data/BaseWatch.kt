/*
 * Base for broadcast watchers: the constructor calls onCreate, where a subclass builds its
 * receiver and filter and calls register, and onDestroy later unregisters that same receiver from
 * the stored context.
 */
package com.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter

abstract class BaseWatch(context: Context?) {
    private var mContext: Context? = null
    private var mReceiver: BroadcastReceiver? = null

    /**
     * Called from the constructor to set up and register the receiver.
     */
    internal abstract fun onCreate(context: Context?)

    /**
     * Stores the context and receiver before registering, because unregister needs that same
     * context and receiver object.
     */
    protected fun register(context: Context, receiver: BroadcastReceiver,
                           filter: IntentFilter) {
        mContext = context
        mReceiver = receiver
        if (mReceiver != null && mContext != null) {
            if (mContext == null) {
                throw NullPointerException()
            }
            mContext!!.registerReceiver(mReceiver, filter)
        }
    }

    private fun unregister() {
        if (mReceiver != null && mContext != null) {
            if (mContext == null) {
                throw NullPointerException()
            }
            mContext!!.unregisterReceiver(mReceiver)
        }
    }

    /**
     * Does nothing if register never ran, since both stored fields are then still null.
     */
    fun onDestroy() {
        unregister()
    }

    companion object {
        const val TAG = "scene.core.watcher"
    }

    init {
        onCreate(context)
    }
}
