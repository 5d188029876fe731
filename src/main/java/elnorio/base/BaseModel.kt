/*
 * Model base holding the RedPacketRetrofitClient instance; destroyModel clears that client's
 * subscriptions.
 */
package elnorio.base

import earn.money.net.RedPacketRetrofitClient

abstract class BaseModel {
  private val retrofit: RedPacketRetrofitClient = RedPacketRetrofitClient.instance
  protected fun getRetrofit() = retrofit

  open fun destroyModel() {
    retrofit.clearSubscriptions()
  }
}
