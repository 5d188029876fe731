package com.minenia.splash

/**
 * File-private, so it does not clash with TAG in other splash files.
 */
private const val TAG = "splash.ui.terms"
