/*
 * A started service that owns two watchers for its whole life. onCreate creates them and gives
 * each a listener that turns its event into a scene notification through ScenarioUtils. onDestroy
 * tears both down. The start and the destroy are each logged through the app's event logger.
 */
package com.data

import android.app.ActivityManager
import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.minenia.scenario.ScenarioUtils
import com.scene.model.SceneInfo

import inx.app.BaseApp

private const val TAG = "scene.XService"

/**
 * The scene service: while it runs, a charger plug change shows the battery scene notification and
 * a headset connect shows the memory scene with the available memory.
 */
class XService : Service() {
    private var batteryWatch: BatteryWatch? = null
    private var headsetWatch: HeadsetWatch? = null

    /**
     * Binding is not offered; returning null means the service can only be started.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        BaseApp.getInstance().eventLogger.logEvent(FeatureLogConstants.EVENT_S1_START)
        batteryWatch = BatteryWatch(this, object : BatteryWatch.OnBatteryListener {
            override fun onBatteryPluginChange() = ScenarioUtils.showNotification(SceneInfo(3))
        })
        headsetWatch = HeadsetWatch(this, object : HeadsetWatch.OnHeadsetListener {
            override fun onHeadsetConnected() {
                // getMemoryInfo fills this object in place; its availMem then becomes the data
                // value of scene type 1.
                val memoryInfo = ActivityManager.MemoryInfo()
                (getSystemService(ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memoryInfo)
                ScenarioUtils.showNotification(SceneInfo(1, memoryInfo.availMem))
            }

            // A disconnect shows nothing.
            override fun onHeadsetDisConnected() {}
        })
    }

    override fun onDestroy() {
        // The ?. calls skip a watcher that was never created.
        batteryWatch?.onDestroy()
        headsetWatch?.onDestroy()
        BaseApp.getInstance().eventLogger.logEvent(FeatureLogConstants.EVENT_S1_DESTROYED)
        super.onDestroy()
    }
}
