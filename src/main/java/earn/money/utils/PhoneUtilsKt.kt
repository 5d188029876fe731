package earn.money.utils

/**
 * Private, so it is visible only within this file.
 */
private const val TAG = "PhoneUtil"
