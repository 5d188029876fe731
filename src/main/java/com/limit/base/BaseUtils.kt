/*
 * Wall-clock expiry check: with last=1000 and ms=500, isExpire turns true once the time passes
 * 1500.
 */
package com.limit.base

object BaseUtils {
    /**
     * True when more than [ms] milliseconds have passed since [last].
     */
    @JvmStatic
    fun isExpire(last: Long, ms: Long): Boolean = System.currentTimeMillis() - last > ms
}
