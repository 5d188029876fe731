package earn.money.net

private const val TAG = "net.protocol.enc"
