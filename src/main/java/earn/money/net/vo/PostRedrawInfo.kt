/*
 * Mutable body of a redraw request: payment number, name, phone and version.
 */
package earn.money.net.vo

data class PostRedrawInfo(
    var payNumber: String? = null,
    var name: String? = null,
    var phoneNumber: String? = null,
    var version: Int = 0
)
