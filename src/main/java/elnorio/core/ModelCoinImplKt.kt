package elnorio.core

/**
 * Log tag; private, so visible only inside this file.
 */
private const val TAG = "model.coin"
