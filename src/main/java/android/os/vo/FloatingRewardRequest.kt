/*
 * Request body for a floating reward, with language, sig, credit and position all required.
 */
package android.os.vo

data class FloatingRewardRequest(val lang: String, val sig: String, val credit: Int, val position: Int)
