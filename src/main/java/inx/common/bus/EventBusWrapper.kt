/*
 * Owns a private EventBus instance, separate from EventBus.getDefault(). register and unregister
 * check isRegistered first, so registering twice does not throw and unregistering twice does
 * nothing.
 */
package inx.common.bus

import org.greenrobot.eventbus.EventBus

/**
 * An event bus of its own; subscribers receive [BusEvent]s in their @Subscribe methods.
 */
class EventBusWrapper {
    private val bus = EventBus()

    fun register(subscriber: Any) {
        if (!bus.isRegistered(subscriber)) {
            bus.register(subscriber)
        }
    }

    fun unregister(subscriber: Any) {
        if (bus.isRegistered(subscriber)) {
            bus.unregister(subscriber)
        }
    }

    fun post(event: BusEvent) {
        bus.post(event)
    }

    fun post(event: Int) {
        post(BusEvent.of(event))
    }
}
