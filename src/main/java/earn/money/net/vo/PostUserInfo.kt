/*
 * Mutable body posted for a user: device identifiers, channel, location, gclick and mal, with
 * every field except mal nullable.
 */
package earn.money.net.vo

data class PostUserInfo(
    var advertisingId: String? = null,
    var macAddress: String? = null,
    var uuid: String? = null,
    var channel: String? = null,
    var deviceId: String? = null,
    var location: String? = null,
    var gclick: String? = null,
    var mal: Int = 0
)
