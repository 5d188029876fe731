/*
 * Top-level helpers that read resources and formatting through the application returned by
 * BaseApp.get(), so they need no Context argument but resolve against the application's
 * configuration rather than an activity's; plus a click setter taking a Kotlin lambda.
 */
package inx.common

import android.graphics.drawable.Drawable
import android.text.format.Formatter
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import inx.app.BaseApp

/**
 * Rounds to the nearest pixel: with density 2.75, dp(3) is 8.25 + 0.5 = 8.75, truncated to 8.
 */
fun dp(value: Int): Int = (value * BaseApp.get().resources.displayMetrics.density + 0.5f).toInt()

/**
 * Without arguments the string is returned as it is, unformatted.
 */
fun stringRes(@StringRes id: Int, vararg args: Any?): String =
    if (args.isEmpty()) BaseApp.get().getString(id) else BaseApp.get().getString(id, *args)

fun colorRes(@ColorRes id: Int): Int = ContextCompat.getColor(BaseApp.get(), id)

fun drawableRes(@DrawableRes id: Int): Drawable = ContextCompat.getDrawable(BaseApp.get(), id)!!

fun Long.toFileSizeString(): String = Formatter.formatFileSize(BaseApp.get(), this)

/**
 * A null listener removes the click listener.
 */
fun View.onClick(listener: ((View) -> Unit)?) {
    if (listener == null) {
        setOnClickListener(null)
    } else {
        setOnClickListener { listener(it) }
    }
}
