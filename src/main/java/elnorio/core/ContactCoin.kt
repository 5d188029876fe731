package elnorio.core

import android.os.vo.CoinReward
import android.os.vo.CoinRewardResult
import android.os.vo.CommRespone
import android.os.vo.FloatingCoinReward
import android.os.vo.FloatingRewardRequest
import android.os.vo.HourCheckInItem
import android.os.vo.WheelSettings
import androidx.lifecycle.LifecycleOwner
import earn.money.net.OnRequestListener
import elnorio.base.BaseModel
import elnorio.base.BasePresenter
import elnorio.base.BaseView
import io.reactivex.subscribers.DisposableSubscriber
import java.util.ArrayList

/**
 * Contract grouping the coin feature's model, presenter and view, so each side depends only on
 * these abstractions.
 */
interface ContactCoin {
    abstract class ModelCoin : BaseModel() {

        abstract fun showCoinGuide(): Boolean

        abstract fun hasCoinGuided(hasGuided: Boolean)

        abstract fun addSignHistory(reward: CoinReward): Int

        abstract fun updateCoinBalance(balance: Int): Int

        abstract fun increaseCoinBalanceByWheelSpin(reward: CoinReward): Int

        abstract fun getLocalLuckyBonusCountRemain(): Int

        abstract fun getTodayEarnedCoins(): Int

        abstract fun increaseTodayEarnedCoin(reward: CoinReward)

        abstract fun getLocalRewardVideoCountRemain(): Int

        abstract fun getLocalLuckyWheelCountRemain(): Int

        abstract fun getLocalLuckyWheelCountTotal(): Int

        /**
         * Requests report through the optional request listener and deliver the
         * CommRespone-wrapped result to the subscriber; the listener may be null.
         */
        abstract fun queryCoinRewardByWheelSpin(
            onRequestListener: OnRequestListener?,
            disposableSubscriber: DisposableSubscriber<CommRespone<CoinReward>>
        )

        abstract fun queryCoinRewardByFloatingCoin(
            position: Int,
            onRequestListener: OnRequestListener?,
            disposableSubscriber: DisposableSubscriber<CommRespone<FloatingCoinReward>>
        )

        abstract fun queryCoinRewardByRewardVideo(
            onRequestListener: OnRequestListener?,
            disposableSubscriber: DisposableSubscriber<CommRespone<CoinReward>>
        )

        abstract fun performCoinRewardByLuckyBonus(
            index: Int,
            onRequestListener: OnRequestListener?,
            disposableSubscriber: DisposableSubscriber<CommRespone<CoinRewardResult>>
        )

        abstract fun performCoinRewardByFloatingCoin(
            request: FloatingRewardRequest,
            onRequestListener: OnRequestListener?,
            disposableSubscriber: DisposableSubscriber<CommRespone<CoinRewardResult>>
        )

        abstract fun performCoinRewardByWheelSpin(
            onRequestListener: OnRequestListener?,
            disposableSubscriber: DisposableSubscriber<CommRespone<CoinRewardResult>>
        )

        abstract fun performCoinRewardByRewardVideo(
            onRequestListener: OnRequestListener?,
            disposableSubscriber: DisposableSubscriber<CommRespone<CoinRewardResult>>
        )

        abstract fun performCoinRewardByCheckInByHour(
            hour: Int,
            onRequestListener: OnRequestListener?,
            disposableSubscriber: DisposableSubscriber<CommRespone<CoinReward>>
        )

        abstract fun queryHourCheckIn(
            onRequestListener: OnRequestListener?,
            disposableSubscriber: DisposableSubscriber<CommRespone<ArrayList<HourCheckInItem>>>
        )
        abstract fun queryLuckCounts(
            onRequestListener: OnRequestListener?,
            disposableSubscriber: DisposableSubscriber<CommRespone<WheelSettings>>
        )
    }

    /**
     * The presenter receives its view at construction, and BasePresenter's type arguments fix its
     * model to ModelCoin.
     */
    abstract class PresenterCoin(view: ViewCoin) : BasePresenter<ModelCoin, ViewCoin>(view) {

        abstract fun queryLuckCounts()

        abstract fun showMessage(msgCode: Int)

        abstract fun hasGuided(hasGuided: Boolean)
        abstract fun showCoinGuide()

        abstract fun increaseCoinBalanceByWheel(reward: CoinReward)

        abstract fun getLocalLuckyWheelCountRemain(): Int

        abstract fun getLocalLuckyWheelCountTotal(): Int

    }

    /**
     * The view is also a LifecycleOwner, so it can be passed wherever one is needed, such as
     * EnhancedDialog.showOn.
     */
    interface ViewCoin : BaseView, LifecycleOwner {
        fun showCoinGuide()
    }
}
