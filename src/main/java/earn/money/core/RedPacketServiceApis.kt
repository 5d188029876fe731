/*
 * Relative endpoint paths for the user start and redraw requests, kept as compile-time constants.
 */
package earn.money.core

class RedPacketServiceApis {

    companion object {
        const val START_USER_ACCOUNT = "user/start"
        const val PERFORM_REDRAW = "user/redraw"
    }
}
