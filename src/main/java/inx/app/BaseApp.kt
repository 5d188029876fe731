/*
 * Application base that keeps a static reference set in attachBaseContext, so get and getInstance
 * work before onCreate runs. Its logger, task pool and bus exist only after onCreate.
 */
package inx.app

import android.app.Application
import android.content.Context
import inx.analytics.DummyEventLogger
import inx.analytics.EventLogger
import inx.common.TaskPool
import inx.common.bus.EventBusWrapper

private const val TAG = "core.app"

/**
 * The application; serves the event logger, the task pool and the app-wide event bus.
 */
open class BaseApp : Application() {
    lateinit var eventLogger: EventLogger
    lateinit var taskPool: TaskPool
    lateinit var bus: EventBusWrapper

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        app = this
    }

    override fun onCreate() {
        super.onCreate()
        // Reading any of these lateinit fields before this point throws.
        eventLogger = DummyEventLogger()
        taskPool = TaskPool()
        bus = EventBusWrapper()
    }

    companion object {
        private lateinit var app: BaseApp

        @JvmStatic
        fun get(): BaseApp = app

        @JvmStatic
        fun getInstance(): BaseApp = app
    }
}
