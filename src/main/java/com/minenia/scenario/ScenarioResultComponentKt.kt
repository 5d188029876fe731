package com.minenia.scenario

/**
 * Log tag. parseIntent repeats the same string literal inline.
 */
private const val TAG = "scene.ui.activity.res"
