@file:JvmName("ScenarioUtilsKt")

package com.minenia.scenario

/**
 * This is private to this file, so no other file can reference it.
 */
private const val TAG = "scene.utils"
