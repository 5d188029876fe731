/*
 * Stands in for ModelCoinImpl with canned replies for the hour check-in list and for the
 * reward-video and wheel-spin query and claim calls, each scheduled on BaseApp's task pool. Every
 * other member is inherited unchanged, including the local daily counters, balance updates, and
 * the lucky-bonus and floating-coin requests, so those still use real storage and the real
 * Retrofit path.
 */
package elnorio.core

import android.os.vo.CoinReward
import android.os.vo.CoinRewardResult
import android.os.vo.CommRespone
import android.os.vo.HourCheckInItem

import earn.money.RedPacketConfig
import earn.money.net.OnRequestListener

import inx.app.BaseApp

import io.reactivex.subscribers.DisposableSubscriber

/**
 * Replaces five network calls with fixed responses posted to the UI thread after a delay. Only
 * onNext is called: onComplete and onError never fire, and onRequestListener is not used.
 */
class ModelCoinImpl2Test : ModelCoinImpl() {

    override fun queryHourCheckIn(
        onRequestListener: OnRequestListener?,
        subscriber: DisposableSubscriber<CommRespone<ArrayList<HourCheckInItem>>>) {

        // Replies after one second with 24 entries, one for each hour from 0 to 23 in order. The
        // second field is 0 except for hours 3 and 10 (2) and hour 19 (1), and the third field
        // rises from 11 to 6666.
        BaseApp.get().taskPool.launchOnUiDelayed(1000L) {
            val hours : ArrayList<HourCheckInItem> = ArrayList(4)
            hours.add(HourCheckInItem(0, 0, 11))
            hours.add(HourCheckInItem(1, 0, 22))
            hours.add(HourCheckInItem(2, 0, 33))
            hours.add(HourCheckInItem(3, 2, 44))
            hours.add(HourCheckInItem(4, 0, 55))
            hours.add(HourCheckInItem(5, 0, 66))
            hours.add(HourCheckInItem(6, 0, 77))
            hours.add(HourCheckInItem(7, 0, 88))
            hours.add(HourCheckInItem(8, 0, 99))
            hours.add(HourCheckInItem(9, 0, 111))
            hours.add(HourCheckInItem(10, 2, 222))
            hours.add(HourCheckInItem(11, 0, 333))
            hours.add(HourCheckInItem(12, 0, 444))
            hours.add(HourCheckInItem(13, 0, 555))
            hours.add(HourCheckInItem(14, 0, 666))
            hours.add(HourCheckInItem(15, 0, 777))
            hours.add(HourCheckInItem(16, 0, 888))
            hours.add(HourCheckInItem(17, 0, 999))
            hours.add(HourCheckInItem(18, 0, 1111))
            hours.add(HourCheckInItem(19, 1, 2222))
            hours.add(HourCheckInItem(20, 0, 3333))
            hours.add(HourCheckInItem(21, 0, 4444))
            hours.add(HourCheckInItem(22, 0, 5555))
            hours.add(HourCheckInItem(23, 0, 6666))
            // Delivered with status 200 and an empty message, unlike the other four replies, which
            // use msg.
            subscriber.onNext(CommRespone(200, "", hours))
        }
    }

    override fun queryCoinRewardByRewardVideo(
        onRequestListener: OnRequestListener?,
        subscriber: DisposableSubscriber<CommRespone<CoinReward>>) {
        // Both reward-video fakes answer after 10 ms and take their credit from the last
        // LUCKY_WHEEL_AWARDS entry. That array must not be empty, or indexing at size - 1 throws
        // inside the delayed task.
        BaseApp.get().taskPool.launchOnUiDelayed(10L) {
            // The reward's other two values are fixed at 55555 and null, so every call gets the
            // same reply.
            subscriber.onNext(CommRespone(200, "msg",
                CoinReward( RedPacketConfig.LUCKY_WHEEL_AWARDS[RedPacketConfig.LUCKY_WHEEL_AWARDS.size - 1], 55555, null)
            ))
        }
    }

    override fun performCoinRewardByRewardVideo(
        onRequestListener: OnRequestListener?,
        subscriber: DisposableSubscriber<CommRespone<CoinRewardResult>>) {
        BaseApp.get().taskPool.launchOnUiDelayed(10L) {
            // The trailing values 881, 151 and 59 are constants, so repeated claims return
            // identical results.
            subscriber.onNext(CommRespone(
                200, "msg",
                CoinRewardResult( RedPacketConfig.LUCKY_WHEEL_AWARDS[RedPacketConfig.LUCKY_WHEEL_AWARDS.size - 1],
                    881, 151, 59)
            ))
        }
    }

    override fun queryCoinRewardByWheelSpin(
        onRequestListener: OnRequestListener?,
        subscriber: DisposableSubscriber<CommRespone<CoinReward>>) {
        // The wheel-spin query reply is identical to the reward-video query reply, including its
        // 10 ms delay.
        BaseApp.get().taskPool.launchOnUiDelayed(10L) {
            subscriber.onNext(CommRespone(200, "msg",
                CoinReward( RedPacketConfig.LUCKY_WHEEL_AWARDS[RedPacketConfig.LUCKY_WHEEL_AWARDS.size - 1], 55555, null)
            ))
        }
    }

    override fun performCoinRewardByWheelSpin(
        onRequestListener: OnRequestListener?,
        subscriber: DisposableSubscriber<CommRespone<CoinRewardResult>>) {

        BaseApp.get().taskPool.launchOnUiDelayed(10L) {
            // Differs from the reward-video claim only in its last three values: 9999, 101 and 32.
            subscriber.onNext(CommRespone(
                200, "msg",
                CoinRewardResult( RedPacketConfig.LUCKY_WHEEL_AWARDS[RedPacketConfig.LUCKY_WHEEL_AWARDS.size - 1],
                9999, 101, 32)
            ))
        }

    }

}
