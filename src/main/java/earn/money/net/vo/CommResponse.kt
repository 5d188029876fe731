/*
 * A reply wrapper with a nullable code and nullable typed data.
 */
package earn.money.net.vo

data class CommResponse<T>(val code: Int? = null, val data: T? = null)
