package com.minenia.splash

/**
 * File-private, so each splash file can declare its own TAG without a clash.
 */
private const val TAG = "SplashAdFragment"
