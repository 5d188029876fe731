package com.minenia

/**
 * Same tag value as in ScenarioResultActivity.kt, so one log filter catches both screens.
 */
private const val TAG = "scene.ui.activity"
