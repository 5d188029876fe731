/*
 * A message carried by EventBusWrapper: an int id plus up to two payload objects, the second one
 * set after construction through args2.
 */
package inx.common.bus

/**
 * An event on the [EventBusWrapper]: an id, its first argument ([get]) and an optional second one.
 */
class BusEvent(val event: Int, private val args1: Any? = null) {
    var args2: Any? = null

    fun get(): Any? = args1

    companion object {
        @JvmStatic
        @JvmOverloads
        fun of(event: Int, arg: Any? = null): BusEvent = BusEvent(event, arg)
    }
}
