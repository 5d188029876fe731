/*
 * Bitmask helpers: set bits with OR, clear them with AND NOT, and test that every requested bit is
 * set.
 */
package inx.common.utils

object FlagUtils {
    @JvmStatic
    fun addFlags(flags: Int, addFlags: Int): Int {
        return flags or addFlags
    }

    @JvmStatic
    fun clearFlags(flags: Int, clearFlags: Int): Int {
        return flags and clearFlags.inv()
    }

    @JvmStatic
    fun hasFlags(flags: Int, isFlags: Int): Boolean {
        return (flags and isFlags) == isFlags
    }
}
