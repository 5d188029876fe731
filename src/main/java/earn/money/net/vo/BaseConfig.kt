/*
 * Holds a status constant for an account state that the server returns.
 */
package earn.money.net.vo

object BaseConfig {
    /**
     * The account's status while a redraw is being processed.
     */
    const val STATUS_RED_REACH_ING = 1
}
