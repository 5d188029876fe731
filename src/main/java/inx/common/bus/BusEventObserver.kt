/*
 * Bridges a lifecycle owner to an EventBusWrapper. observe registers a fresh observer with both
 * the bus and the owner's lifecycle, the @Subscribe method hands each BusEvent to the callback,
 * and ON_DESTROY undoes both registrations so the callback does not outlive its owner.
 */
package inx.common.bus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Receives bus events on the main thread for as long as its owner lives; unregisters when the
 * owner is destroyed.
 */
class BusEventObserver private constructor(
    private val bus: EventBusWrapper,
    private val callback: (BusEvent) -> Unit
) : LifecycleEventObserver {

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBusEvent(event: BusEvent) {
        callback(event)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            bus.unregister(this)
            source.lifecycle.removeObserver(this)
        }
    }

    companion object {
        @JvmStatic
        fun observe(owner: LifecycleOwner, bus: EventBusWrapper, callback: (BusEvent) -> Unit) {
            // An owner that is already destroyed never dispatches ON_DESTROY again, so registering
            // it would leave the observer on the bus for good; the call is ignored instead.
            if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                return
            }
            val observer = BusEventObserver(bus, callback)
            bus.register(observer)
            owner.lifecycle.addObserver(observer)
        }
    }
}
