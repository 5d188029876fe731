@file:JvmName("PresenterCoinImplKt")

package elnorio.ui

/**
 * File-private log tag; code in other files of this package cannot see it.
 */
private const val TAG = "core.coins"
