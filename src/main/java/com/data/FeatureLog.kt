/*
 * Sends analytics events through the app's shared event logger, each helper putting its one
 * argument under a fixed key such as show, ad, click or type.
 */
package com.data

import inx.analytics.BrandEventLogger
import inx.analytics.EventParams
import inx.app.BaseApp

private const val TAG = "feature.log"

object FeatureLog {
    fun logSceneShow(type: String) {
        val params = EventParams()
        params["show"] = type
        BaseApp.getInstance().eventLogger.logEvent(FeatureLogConstants.SCENE_TASK_SHOW, params)
    }

    /**
     * Unlike the others, this takes the event name from the caller and routes it through
     * BrandEventLogger with the app logger.
     */
    fun logSceneEvent(event: String, type: String) {
        val params = EventParams()
        params["type"] = type
        BrandEventLogger.logEventWithBrand(BaseApp.getInstance().eventLogger, event, params)
    }

    fun logSceneAd(type: String) {
        val params = EventParams()
        params["ad"] = type
        BaseApp.getInstance().eventLogger.logEvent(FeatureLogConstants.SCENE_TASK_AD, params)
    }

    /**
     * Logged with no parameters, like logServiceError.
     */
    fun logSafeRequest() {
        BaseApp.getInstance().eventLogger.logEvent(FeatureLogConstants.SAFE_TASK)
    }

    fun logServiceError() {
        BaseApp.getInstance().eventLogger.logEvent(FeatureLogConstants.SERVICE_TASK_ERROR)
    }

    fun logSceneClick(type: String) {
        val params = EventParams()
        params["click"] = type
        BaseApp.getInstance().eventLogger.logEvent(FeatureLogConstants.SCENE_PAGE_CLICK, params)
    }
}
