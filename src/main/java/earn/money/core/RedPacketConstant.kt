/*
 * Shared constants for the red-packet network layer: the server base, the body key and a success
 * check in which only 200 and 201 succeed.
 */
package earn.money.core

object RedPacketConstant {
    /**
     * Server address without a trailing slash; set by RedPacketContext.init.
     */
    var BASE_URL = ""

    /**
     * Key of the AES that encodes request and response bodies.
     */
    const val KEY = "dlhvbjVEZU5LMEJHY2g5eA=="

    object NetCode {
        fun isSucceed(code: Int): Boolean = code == 200 || code == 201
    }
}
