/*
 * A static facade over android.util.Log. @JvmStatic and @JvmOverloads let Java call Log.d(tag,
 * msg) without a throwable, and each method returns the byte count that android.util.Log returns.
 */
package inx.utils

/**
 * Logging through android.util.Log.
 */
object Log {
    @JvmStatic
    @JvmOverloads
    fun v(tag: String, msg: String, tr: Throwable? = null): Int = android.util.Log.v(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun d(tag: String, msg: String, tr: Throwable? = null): Int = android.util.Log.d(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun i(tag: String, msg: String, tr: Throwable? = null): Int = android.util.Log.i(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun w(tag: String, msg: String, tr: Throwable? = null): Int = android.util.Log.w(tag, msg, tr)

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String, tr: Throwable? = null): Int = android.util.Log.e(tag, msg, tr)
}
