package com.minenia.scenario

/**
 * Same string as the literal tag used in parseIntent's log call.
 */
private const val TAG = "scene.ui.activity"
