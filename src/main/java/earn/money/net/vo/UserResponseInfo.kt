package earn.money.net.vo

/**
 * The account as user/start returns it; a field the reply leaves out stays null.
 */
data class UserResponseInfo(
    val id: String? = null,
    val token: String? = null,
    val newUser: Boolean? = null,
    val total: Int? = null,
    val status: Int? = null,
    val text: String? = null,
    val redraw: Int? = null,
    val videoCount: Int? = null,
    val videoMax: Int? = null,
    val wheelCount: Int? = null,
    val wheelMax: Int? = null,
    val bonusCount: Int? = null,
    val bonusMax: Int? = null
)
