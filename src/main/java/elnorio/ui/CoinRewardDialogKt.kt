package elnorio.ui

/**
 * Tag string for the coin reward UI, private to this file.
 */
private const val TAG = "ui.money.coinReward"
