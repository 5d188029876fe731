package elnorio.base

import earn.money.net.RedPacketRetrofitClient

abstract class BaseModel {
  /**
   * destroyModel clears this client's subscriptions.
   */
  protected val retrofit: RedPacketRetrofitClient = RedPacketRetrofitClient.getInstance()

  open fun destroyModel() {
    retrofit.clearSubscriptions()
  }
}
