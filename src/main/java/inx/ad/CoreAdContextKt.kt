@file:JvmName("CoreAdContextKt")

package inx.ad

/**
 * Private, so code in other files cannot use it.
 */
private const val TAG = "core.ad.context"
