/*
 * Wraps a single integer type value in a data class with value equality.
 */
package android.os.vo

data class Type(val type: Int)
