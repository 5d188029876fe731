package earn.money.net.observe

/**
 * Matches the tag literal BaseSubscriber logs under.
 */
private const val TAG = "core.utils.subscriber"
