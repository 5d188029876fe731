/*
 * Data class of one floating coin; isActive is a mutable flag outside its equality that starts
 * true.
 */
package android.os.vo

/**
 * One coin of a floating-coin reply: its place in the list, its credit and the reply's sig.
 */
data class FloatingCoin(val index: Int, val credit: Int, val sig: String) {
    var isActive: Boolean = true
}
