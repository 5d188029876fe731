/*
 * Builds page-show and click events on logEvent.
 */
package inx.analytics

import kotlin.math.abs

private const val TAG = "core.event.logger"

abstract class AbsEventLogger : EventLogger {
    override fun logPageShow(page: UiPage) {
        // Pages named "unknown" are not reported.
        if ("unknown" == page.name) {
            return
        }
        logEvent(BaseEvents.PAGE_SHOW, EventParams()
                .name(page.name).id(abs(page.hashCode()).toString()))
    }

    override fun logClick(name: String, params: EventParams?) {
        // Each click is counted in total_click first, then logged by name.
        logEvent(BaseEvents.TOTAL_CLICK)

        if (null != params) {
            logEvent(name, params)
        } else {
            logEvent(name)
        }
    }
}
