/*
 * A listener that the red-packet UI calls; an implementer must supply every method, because none
 * has a body.
 */
package earn.money.api

/**
 * Events of one shown red packet UI and of the reward ad it plays.
 */
interface RedPacketUiCallback {
    fun onAdShow()

    fun onAdAboutToShow()

    fun onDismiss(rewarded: Boolean, opened: Boolean)

    fun onAdClose()

    fun onAdClick()

    fun onAdReward()

    fun onShow(fromAd: Boolean)
}
