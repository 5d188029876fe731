package elnorio.base

/**
 * Tag string for this package's dialog code.
 */
private const val TAG = "ui.dialog.base"
