@file:JvmName("AbsRewardRoutineKt")

package elnorio.ui

/**
 * Tag string private to this file.
 */
private const val TAG = "ui.reward.routine.base"
