/*
 * Connects two event buses to a Callback. start keeps the callback and registers this object on
 * the red-packet bus and the app bus. onBusEvent then turns the init event and ad-loaded events
 * into callback calls on the main thread. stop clears the callback and unregisters from both
 * buses. tryShowRedPacket only delegates to RedPacketContext and does not depend on start.
 */
package earn.money.core

import android.app.Activity
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import earn.money.api.RedPacketUiCallback

import inx.ad.AdEvents
import inx.app.BaseApp
import inx.common.bus.BusEvent

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Reports to a Callback, from start() until stop(), when the red-packet context's init has
 * completed and when a reward ad has loaded, and shows red packets through RedPacketContext.
 */
class ExRedPacketHandler {

    /**
     * Every method does nothing unless overridden.
     */
    open class Callback {
        open fun onInitComplete() {}
        open fun onRewardAdLoad(activity: Activity) {}
        open fun onAdShow(activity: Activity) {}
        open fun onAdAboutToShow(activity: Activity) {}
        open fun onAdClose(activity: Activity) {}
        open fun onAdClick(activity: Activity) {}
        open fun onAdReward(activity: Activity) {}
        open fun onRedPacketShow(activity: Activity) {}
        open fun onRedPacketDismiss(activity: Activity) {}
    }

    /**
     * Non-null exactly between start and stop; isStarted reads it.
     */
    private var callback: Callback? = null

    val isStarted: Boolean
        get() = callback != null

    /**
     * onInitComplete is reported at once if the init has already completed, otherwise when its
     * init event arrives.
     */
    fun start(callback: Callback) {
        // A repeated start first stops, so the handler is never registered twice on a bus and only
        // the newest callback is kept.
        if (isStarted) stop()
        this.callback = callback
        RedPacketContext.get().bus.register(this)
        BaseApp.get().bus.register(this)
        // Checked after registering, so an init that completes in between is not missed.
        if (RedPacketContext.get().isInitCompleted()) {
            callback.onInitComplete()
        }
    }

    fun stop() {
        if (!isStarted) return
        // Cleared first, so an event that arrives while unregistering finds no callback.
        callback = null
        RedPacketContext.get().bus.unregister(this)
        BaseApp.get().bus.unregister(this)
    }

    /**
     * 8800005 (with the init's code) comes from the red-packet context's bus, the ad events from
     * the app's bus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: BusEvent) {
        when (event.event) {
            // Only the init code 200 counts; any other code is ignored.
            8800005 -> if (event.get() == 200) callback?.onInitComplete()
            // The payload must be an Activity; any other payload is dropped.
            AdEvents.EVENT_AD_LOADED -> (event.get() as? Activity)?.let { callback?.onRewardAdLoad(it) }
        }
    }

    fun tryShowRedPacket(
        activity: AppCompatActivity,
        canOpen: Boolean,
        uiCallback: RedPacketUiCallback,
        type: Int,
        container: FrameLayout?
    ): Boolean = RedPacketContext.get().tryShowRedPacket(activity, canOpen, uiCallback, type, container)
}
