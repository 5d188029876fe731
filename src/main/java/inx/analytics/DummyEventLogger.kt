/*
 * Every hook is empty, so this logger records nothing itself; calls still pass through the base
 * class to any loggers chained after it.
 */
package inx.analytics

import android.app.Activity

private const val TAG = "core.event.logger.dummy"

/**
 * 占位事件记录器, 不作任何处理
 */
class DummyEventLogger : AbsChainEventLogger() {
    override fun onLogEvent(event: String, params: EventParams?) {
        if (hasNext()) {
        } else {
        }
    }

    override fun onReportError(e: Throwable) {
        if (hasNext()) {
        } else {
        }
    }

    override fun onLogActivityResume(baseActivity: Activity) {
        if (hasNext()) {

        }
    }

    override fun onLogActivityPause(baseActivity: Activity) {
        if (hasNext()) {
        }
    }
}
