package earn.money.core

/**
 * Log tag for protocol messages in this package.
 */
private const val TAG = "redPacket.Protocol"
