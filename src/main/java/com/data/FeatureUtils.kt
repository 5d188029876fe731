/*
 * Starts a service by class, logging a service error instead of crashing if startService throws,
 * as Android may for background starts.
 */
package com.data

import android.content.Context
import android.content.Intent

object FeatureUtils {
    private const val TAG = "scene.XService"
    fun startService(context: Context, cls: Class<*>) {
        val i = Intent(context, cls)
        try {
            context.startService(i)
        } catch (e: Exception) {
            FeatureLog.logServiceError()
        }
    }
}
