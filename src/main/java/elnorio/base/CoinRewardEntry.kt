/*
 * Mutable holder for one coin reward row: drawable, nullable texts, enabled flag.
 */
package elnorio.base

import androidx.annotation.DrawableRes

data class CoinRewardEntry(
    @DrawableRes var drawableRes: Int,
    var title: String?,
    var coinDescription: String?,
    var isEnable: Boolean
) {
}
