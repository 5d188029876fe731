/*
 * Reward result with counts; text and status sit in the body, so equality and copy ignore them.
 */
package android.os.vo

data class CoinRewardResult(
    val credit: Int = 0,
    val total: Int = 0,
    val currentCount: Int = 0,
    val totalCount: Int = 0
) {
    var text: String? = null
    var status: Int = 0
}
