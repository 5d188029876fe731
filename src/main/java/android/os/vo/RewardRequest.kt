/*
 * Reward request: a language and an optional position that stays null when not given.
 */
package android.os.vo

data class RewardRequest(val lang: String, val position: Int? = null)
