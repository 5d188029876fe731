@file:JvmName("RedrawDialogKt")

package elnorio.ui

/**
 * Log tag for RedrawDialog's debug lines, visible across this module.
 */
internal const val TAG = "redPacket.ui.redraw"
