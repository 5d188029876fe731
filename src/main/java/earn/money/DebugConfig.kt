/*
 * Holds a single compile-time flag, off here, which the module checks through DEBUG.
 */
package earn.money

object DebugConfig {
    /**
     * Turns on the module's debug logging and checks.
     */
    const val DEBUG = false
}
