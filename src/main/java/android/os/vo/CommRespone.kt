/*
 * Generic reply wrapper holding a code, an optional message and optional typed data, each
 * defaulting to zero or null.
 */
package android.os.vo

data class CommRespone<T>(val code: Int = 0, val msg: String? = null, val data: T? = null)
