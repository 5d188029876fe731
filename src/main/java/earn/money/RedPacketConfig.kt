/*
 * Fixed tables for the red-packet module: retry waits grow from 5 s to 30 s to 2 min, and wheel
 * awards run from 0.10 to 2.00.
 */
package earn.money

object RedPacketConfig {
    /**
     * Waits before each retry of a failed user creation, in milliseconds.
     */
    val INIT_RETRY_SEQUENCE_DELAYS = longArrayOf(5_000L, 30_000L, 120_000L)

    /**
     * Credits a lucky-wheel spin can award, in hundredths.
     */
    val LUCKY_WHEEL_AWARDS = intArrayOf(10, 20, 50, 100, 200)
}
