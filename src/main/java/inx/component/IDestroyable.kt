/*
 * A contract for objects that expose an explicit destroy step.
 */
package inx.component

interface IDestroyable {
    fun destroy()
}
