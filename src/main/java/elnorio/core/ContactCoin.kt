/*
 * Groups the model, presenter and view contracts for the coin feature. The model has synchronous
 * reads of local counts and balances, and asynchronous calls that report through an optional
 * OnRequestListener and deliver a CommRespone-wrapped result to a DisposableSubscriber. The
 * presenter is built around a ViewCoin and typed over ModelCoin. The view is also a
 * LifecycleOwner.
 */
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
 * The codes run consecutively from this value up to 18810011; a new code needs a value outside
 * that range to stay distinct.
 */
const val MESSAGE_CODE_OK = 18810000

/**
 * REWARD SEND FAILED
 */
const val MESSAGE_CODE_REWARD_ADD_FAILED = 18810001

const val MESSAGE_CODE_NETWORK_ERROR = 18810002
const val MESSAGE_CODE_SERVER_ERROR = 18810003
const val MESSAGE_CODE_LOCAL_ERROR = 18810004
const val MESSAGE_CODE_ALREADY_CHECKED_IN = 18810005
const val MESSAGE_CODE_CHECKED_IN_ERROR = 18810006
const val MESSAGE_CODE_AD_NOT_READY = 18810007
const val MESSAGE_CODE_OUT_OF_WHEEL = 18810008
const val MESSAGE_CODE_COOLING_DOWN = 18810009
const val MESSAGE_CODE_CLICK_AD_TOO_MUCH = 18810010
const val MESSAGE_CODE_COUNT_DOWN_STARTED = 18810011

interface ContactCoin {
    abstract class ModelCoin : BaseModel() {

        abstract fun showCoinGuide(): Boolean

        /**
         * Despite its query-like name, this takes the flag as a parameter and returns nothing.
         */
        abstract fun hasCoinGuided(hasGuided: Boolean)

        abstract fun addSignHistory(reward: CoinReward): Int

        abstract fun updateCoinBalance(balance: Int): Int

        abstract fun increaseCoinBalanceByWheelSpin(reward: CoinReward): Int

        abstract fun getLocalLuckyBonusCountRemain(): Int

        abstract fun getTodayEarnedCoins(): Int

        /**
         * Unlike the other increase method, this returns no value.
         */
        abstract fun increaseTodayEarnedCoin(reward: CoinReward)

        /**
         * These local counts are read synchronously, whereas queryLuckCounts fetches WheelSettings
         * through a subscriber.
         */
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

        /**
         * Unlike the other queries, this takes a position and yields a FloatingCoinReward rather
         * than a CoinReward.
         */
        abstract fun queryCoinRewardByFloatingCoin(
            position: Int,
            onRequestListener: OnRequestListener?,
            disposableSubscriber: DisposableSubscriber<CommRespone<FloatingCoinReward>>
        )

        abstract fun queryCoinRewardByRewardVideo(
            onRequestListener: OnRequestListener?,
            disposableSubscriber: DisposableSubscriber<CommRespone<CoinReward>>
        )

        /**
         * The perform methods deliver CoinRewardResult, except performCoinRewardByCheckInByHour,
         * which delivers a CoinReward as the query methods do.
         */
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

        /**
         * Delivers the whole list of HourCheckInItem entries in a single response.
         */
        abstract fun queryHourCheckIn(
            onRequestListener: OnRequestListener?,
            disposableSubscriber: DisposableSubscriber<CommRespone<ArrayList<HourCheckInItem>>>
        )
        abstract fun queryLuckCounts(
            onRequestListener: OnRequestListener?,
            disposableSubscriber: DisposableSubscriber<CommRespone<WheelSettings>>
        )
    }

    abstract class PresenterCoin(view: ViewCoin) : BasePresenter<ModelCoin, ViewCoin>(view) {

        /**
         * The presenter methods take no listener or subscriber; implementations decide how these
         * reach the model calls of the same name.
         */
        abstract fun queryLuckCounts()

        abstract fun showMessage(msgCode: Int)

        abstract fun hasGuided(hasGuided: Boolean)
        abstract fun showCoinGuide()

        /**
         * Takes the same CoinReward as the model's increaseCoinBalanceByWheelSpin but returns no
         * value.
         */
        abstract fun increaseCoinBalanceByWheel(reward: CoinReward)

        abstract fun getLocalLuckyWheelCountRemain(): Int

        abstract fun getLocalLuckyWheelCountTotal(): Int

    }

    /**
     * Because a ViewCoin is a LifecycleOwner, it can be passed wherever an owner is required, such
     * as EnhancedDialog.showOn.
     */
    interface ViewCoin : BaseView, LifecycleOwner {
        fun showCoinGuide()
    }
}
