/*
 * A floating-coin reward: a credit, an optional list of ints named flow, and a sig.
 */
package android.os.vo

data class FloatingCoinReward(val credit: Int = 0, val flow: List<Int>? = null, val sig: String? = null)
