/*
 * Base for loggers linked in a chain: each event, error or lifecycle call runs this logger's hook
 * first, then passes the same call to the next logger. Subclasses supply only the on* hooks.
 */
package inx.analytics

import android.app.Activity

private const val TAG = "core.event.logger.chain"

abstract class AbsChainEventLogger : AbsEventLogger() {
    /**
     * Null at the tail.
     */
    private var next: EventLogger? = null

    abstract fun onLogEvent(event: String, params: EventParams?)

    abstract fun onReportError(e: Throwable)

    abstract fun onLogActivityResume(baseActivity: Activity)

    abstract fun onLogActivityPause(baseActivity: Activity)

    protected fun hasNext(): Boolean {
        return next != null
    }

    final override fun logEvent(event: String) {
        hasNext()
        onLogEvent(event, null)
        next?.logEvent(event)
    }

    final override fun logEvent(event: String, params: EventParams) {
        hasNext()
        onLogEvent(event, params)
        next?.logEvent(event, params)
    }

    final override fun reportError(e: Throwable) {
        hasNext()
        onReportError(e)
        next?.reportError(e)
    }

    /**
     * Appends at the tail by recursing along next; the early return only checks the immediate
     * next.
     */
    final override fun chain(eventLogger: EventLogger) {
        hasNext()
        if (next == eventLogger) {
            return
        }
       if(null != next){
           next?.chain(eventLogger)
       }else{
           next=eventLogger
       }
    }

    /**
     * Not final, so an override that skips super stops forwarding.
     */
    override fun logActivityResume(baseActivity: Activity) {
        hasNext()
        onLogActivityResume(baseActivity)
        next?.logActivityResume(baseActivity)
    }

    override fun logActivityPause(baseActivity: Activity) {
        hasNext()
        onLogActivityPause(baseActivity)
        next?.logActivityPause(baseActivity)
    }
}
