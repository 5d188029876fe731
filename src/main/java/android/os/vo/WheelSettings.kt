/*
 * Current counts and caps for videos, wheel spins and bonuses, each zero by default.
 */
package android.os.vo

data class WheelSettings(
    val videoCount: Int = 0,
    val videoMax: Int = 0,
    val wheelCount: Int = 0,
    val wheelMax: Int = 0,
    val bonusCount: Int = 0,
    val bonusMax: Int = 0
)
