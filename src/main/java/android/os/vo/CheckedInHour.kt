/*
 * Wraps one hour value in a data class, which gives it value equality and copy.
 */
package android.os.vo

data class CheckedInHour(val hour: Int)
