/*
 * Wraps an EventLogger. Both logEvent overloads add the scope as a prefix, so scope "money" and
 * event "open" are logged as "money_open". Every other member is delegated unchanged.
 */
package earn.money.analytics

import inx.analytics.EventLogger
import inx.analytics.EventParams

/**
 * Logs every event through logger under the name "<scope>_<event>".
 */
class ScopedEventLogger(private val logger: EventLogger, private val scope: String) : EventLogger by logger {

    override fun logEvent(event: String) {
        logger.logEvent("${scope}_$event")
    }

    override fun logEvent(event: String, params: EventParams) {
        logger.logEvent("${scope}_$event", params)
    }
}
