package com.minenia.guide

/**
 * Log tag for guide helper code in this package.
 */
private const val TAG = "guide.helper"
