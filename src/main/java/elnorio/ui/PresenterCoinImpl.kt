/*
 * Presenter that forwards coin actions from a ViewCoin to a ModelCoin and reports back through
 * mView. It attaches itself to the view's lifecycle when built. A wheel reward updates both the
 * coin balance and today's earned tally. A local wheel total of zero starts a remote count query.
 * On a reply with code 200 and data, the query stores video, wheel and bonus counts, their
 * maximums and today's date in RedPacketSettings; any other outcome shows a network-error message.
 */
package elnorio.ui

import android.os.vo.CoinReward
import android.os.vo.CommRespone
import android.os.vo.WheelSettings

import com.android.app.ComponentLifecycleAdapter

import earn.money.core.RedPacketSettings
import earn.money.net.observe.CommSubscriber

import elnorio.core.ContactCoin.ModelCoin
import elnorio.core.ContactCoin.PresenterCoin
import elnorio.core.ContactCoin.ViewCoin
import elnorio.core.MESSAGE_CODE_NETWORK_ERROR
import elnorio.core.ModelCoinImpl

import inx.common.utils.DateUtils
import inx.component.ComponentLifecycleObserver

import java.util.Date

private const val TAG = "core.coins"

internal class PresenterCoinImpl(view: ViewCoin) : PresenterCoin(view), ComponentLifecycleObserver {
    init {
        // The adapter wraps this presenter, so lifecycle callbacks reach it from construction
        // onward.
        view.lifecycle.addObserver(ComponentLifecycleAdapter(this))
    }

    /**
     * A fresh ModelCoinImpl per presenter; as an overriding var it can be replaced.
     */
    override var model: ModelCoin = ModelCoinImpl()

    private fun increaseTodayEarnedCoin(coinReward: CoinReward) {
        model.increaseTodayEarnedCoin(coinReward)
    }

    override fun hasGuided(has: Boolean) {
        model.hasCoinGuided(has)
    }

    override fun showCoinGuide() {
        // Only a false result from the model lets the view show the guide.
        if (model.showCoinGuide()) return
        mView?.showCoinGuide()
    }

    override fun showMessage(msgId: Int) {
        mView?.showMessage(msgId, null)
    }

    override fun getLocalLuckyWheelCountTotal(): Int {
        val total = model.getLocalLuckyWheelCountTotal()
        // The query only refreshes RedPacketSettings through its subscriber; this call still
        // returns the zero it read.
        if (total == 0) {
            queryLuckCounts()
        }
        return total
    }

    override fun increaseCoinBalanceByWheel(coinReward: CoinReward) {
        model.increaseCoinBalanceByWheelSpin(coinReward)
        // One reward is applied twice: to the balance and to today's earned total.
        increaseTodayEarnedCoin(coinReward)
    }

    override fun getLocalLuckyWheelCountRemain(): Int {
        return model.getLocalLuckyWheelCountRemain()
    }

    override fun queryLuckCounts() {
        model.queryLuckCounts(onRequestListener, object: CommSubscriber<CommRespone<WheelSettings>>(false) {

            override fun onNext(response: CommRespone<WheelSettings>?) {
                super.onNext(response)
                if (response != null) {
                    val data = response.data
                    // Both checks must pass; code 200 with null data still ends in the
                    // network-error message below.
                    if (response.code == 200 && data != null) {
                        RedPacketSettings.videoCountCurrent = data.videoCount
                        RedPacketSettings.videoCountMaximum = data.videoMax
                        // Each of the three counters gets its own date stamp, formatted
                        // year-month-day.
                        RedPacketSettings.videoCountDate = DateUtils.dateToStr(Date(), DateUtils.FORMAT_YEAR_MONTH_DAY)
                        RedPacketSettings.luckyWheelCountCurrent = data.wheelCount
                        RedPacketSettings.luckyWheelCountMaximum = data.wheelMax
                        RedPacketSettings.luckyWheelCountDate = DateUtils.dateToStr(Date(), DateUtils.FORMAT_YEAR_MONTH_DAY)
                        RedPacketSettings.luckyBonusCountCurrent = data.bonusCount
                        RedPacketSettings.luckyBonusCountMaximum = data.bonusMax
                        RedPacketSettings.luckyBonusCountDate = DateUtils.dateToStr(Date(), DateUtils.FORMAT_YEAR_MONTH_DAY)
                        return
                    }
                }
                // Reached for a null response, a non-200 code or missing data.
                mView?.showMessage(MESSAGE_CODE_NETWORK_ERROR, null)
            }

            override fun onError(t: Throwable) {
                super.onError(t)
                // Transport errors show the same message as a bad response.
                mView?.showMessage(MESSAGE_CODE_NETWORK_ERROR, null)
            }

        })

    }
}
