/*
 * Runs a context callback at most once; the flag is set before the call, so even a throwing
 * callback never runs again.
 */
package com.android.app

import android.content.Context

open class InvocationCallback(private val callback: (Context) -> Unit) {
    private var invoked = false

    internal var markedId: Int = 0

    /**
     * Runs the callback at most once.
     */
    fun invoke(context: Context) {
        if (invoked) return

        invoked = true

        callback(context)
    }

    open fun onResult(succeed: Boolean) {}
}
