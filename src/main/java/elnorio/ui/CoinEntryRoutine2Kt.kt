@file:JvmName("CoinEntryRoutine2Kt")

package elnorio.ui

/**
 * File-private log tag, visible only inside this file.
 */
private const val TAG = "ui.reward.routine.entry"
