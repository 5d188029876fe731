/*
 * One hourly check-in entry: its hour, status and credit, each defaulting to zero.
 */
package android.os.vo

data class HourCheckInItem(val hour: Int = 0, val status: Int = 0, val credit: Int = 0)
