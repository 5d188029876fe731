/*
 * Coin reward data; status is declared in the body, so equality, copy and toString ignore it.
 */
package android.os.vo

data class CoinReward(val credit: Int = 0, val total: Int = 0, val text: String? = null) {
    var status: Int = 0
}
