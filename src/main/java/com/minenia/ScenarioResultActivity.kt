package com.minenia

/**
 * Identical to the scenario activity's tag, so both screens log under one name.
 */
private const val TAG = "scene.ui.activity"
