/*
 * Keeps the coin feature's local state and builds its reward requests. Daily counters for the
 * lucky wheel, lucky bonus and reward videos live in RedPacketSettings as a count plus a
 * yyyy-MM-dd date, and each getLocal...Remain call moves a stale date over to today before
 * answering. Today's earned total and the guide flag live in MoneyLocalSettings, while the coin
 * balance is overwritten with server totals through updateCoinBalance. Every remote method follows
 * one pattern: create a CoinService from getRetrofit(), call one endpoint, and pass the resulting
 * flowable with the caller's listener and subscriber to addFlowable, so results reach the caller
 * only through those two objects.
 */
package elnorio.core

import android.os.vo.CheckedInHour
import android.os.vo.CoinReward
import android.os.vo.CoinRewardResult
import android.os.vo.CommRespone
import android.os.vo.FloatingCoinReward
import android.os.vo.FloatingRewardRequest
import android.os.vo.HourCheckInItem
import android.os.vo.RewardRequest
import android.os.vo.Type
import android.os.vo.WheelSettings
import android.text.TextUtils

import earn.money.core.RedPacketSettings
import earn.money.net.OnRequestListener

import elnorio.protocol.CoinService
import elnorio.utils.MoneyUtils

import inx.common.utils.CommonUtils
import inx.common.utils.DateUtils

import io.reactivex.subscribers.DisposableSubscriber

import java.util.Date

private const val TAG = "model.coin"

/**********************************************************************************************************************
 * 金币-数据层（请求）
 **********************************************************************************************************************/
open class ModelCoinImpl : ContactCoin.ModelCoin() {

    /**
     * Reads the configured daily lucky-wheel limit straight from RedPacketSettings; it does not
     * look at the stored count or date.
     */
    override fun getLocalLuckyWheelCountTotal(): Int {
        return RedPacketSettings.luckyWheelCountMaximum
    }

    /**
     * Returns how many lucky-wheel uses are left today. When the stored date is today and the
     * count lies in 0 until maximum, it returns maximum minus count without writing anything:
     * maximum 5 and count 2 give 3. In every other case the stored count and date are rewritten
     * before returning.
     */
    override fun getLocalLuckyWheelCountRemain(): Int {
        val curCount = RedPacketSettings.luckyWheelCountCurrent
        val curCountDate = RedPacketSettings.luckyWheelCountDate
        var localCount = 0
        // An empty or past date means a new day, so the count restarts at 0: with maximum 5 this
        // stores 0 and today's date and returns 5.
        if (TextUtils.isEmpty(curCountDate) || !DateUtils.isToday(curCountDate)) {
            localCount = 0
        } else {
            if (curCount in 0 until RedPacketSettings.luckyWheelCountMaximum) {
                return Math.max(0, RedPacketSettings.luckyWheelCountMaximum - curCount)
            }
            // Reached only on the same day with a count below 0 or at or above maximum. The count
            // is clamped to maximum, so the call returns 0. With maximum 0 the range is empty, and
            // every same-day call lands here.
            localCount = RedPacketSettings.luckyWheelCountMaximum
        }
        RedPacketSettings.luckyWheelCountCurrent = localCount
        // The date is rewritten in both branches, so after this line the counter is dated today.
        RedPacketSettings.luckyWheelCountDate = DateUtils.dateToStr(Date(), DateUtils.FORMAT_YEAR_MONTH_DAY)
        return Math.max(0, RedPacketSettings.luckyWheelCountMaximum - localCount)
    }

    /**
     * Same daily rollover rule as the lucky-wheel counter, applied to the luckyBonus fields:
     * maximum 3 and a stored count of 1 dated today give 2 with no write, while a stale date
     * resets the count to 0 and gives 3.
     */
    override fun getLocalLuckyBonusCountRemain(): Int {
        val curCount = RedPacketSettings.luckyBonusCountCurrent
        val curCountDate = RedPacketSettings.luckyBonusCountDate
        var localCount = 0
        if (TextUtils.isEmpty(curCountDate) || !DateUtils.isToday(curCountDate)) {
            localCount = 0
        } else {
            if (curCount in 0 until RedPacketSettings.luckyBonusCountMaximum) {
                return Math.max(0, RedPacketSettings.luckyBonusCountMaximum - curCount)
            }
            localCount = RedPacketSettings.luckyBonusCountMaximum
        }
        RedPacketSettings.luckyBonusCountCurrent = localCount
        RedPacketSettings.luckyBonusCountDate = DateUtils.dateToStr(Date(), DateUtils.FORMAT_YEAR_MONTH_DAY)

        return Math.max(0, RedPacketSettings.luckyBonusCountMaximum - localCount)
    }

    /**
     * Same rule again for reward videos, using the video count, date and maximum. A count of 7
     * with maximum 5 on the same day is clamped to 5 and yields 0.
     */
    override fun getLocalRewardVideoCountRemain(): Int {
        val curCount = RedPacketSettings.videoCountCurrent
        val curCountDate = RedPacketSettings.videoCountDate
        var localCount = 0
        if (TextUtils.isEmpty(curCountDate) || !DateUtils.isToday(curCountDate)) {
            localCount = 0
        } else {
            if (curCount in 0 until RedPacketSettings.videoCountMaximum) {
                return Math.max(0, RedPacketSettings.videoCountMaximum - curCount)
            }
            localCount = RedPacketSettings.videoCountMaximum
        }
        RedPacketSettings.videoCountCurrent = localCount
        RedPacketSettings.videoCountDate = DateUtils.dateToStr(Date(), DateUtils.FORMAT_YEAR_MONTH_DAY)

        return Math.max(0, RedPacketSettings.videoCountMaximum - localCount)
    }

    /* 添加今天赚到的金币 */
    override fun increaseTodayEarnedCoin(coinReward: CoinReward) {
        // Negative credits are dropped without touching storage. A credit of 0 still passes and
        // can re-date the total.
        if(coinReward.credit < 0) {
            return
        }

        // TODAY_EARNED_COINS holds today's running total and TODAY_EARNED_COINS_FLAG the yyyy-MM-dd
        // date it belongs to. This sum is used only when that date is today.
        val todayEarnedCoin = MoneyLocalSettings.getPreference(MoneyLocalSettings.KEY.TODAY_EARNED_COINS, 0) +
            coinReward.credit
        val todayEarnedCoinDate = MoneyLocalSettings.getPreference(MoneyLocalSettings.KEY.TODAY_EARNED_COINS_FLAG, "").toString()
        // check if is today
        if(!TextUtils.isEmpty(todayEarnedCoinDate) && DateUtils.isToday(todayEarnedCoinDate)) {
            MoneyLocalSettings.addPreference(MoneyLocalSettings.KEY.TODAY_EARNED_COINS, todayEarnedCoin)
            // Both branches refresh the main notification only after the new total has been
            // stored.
            MoneyUtils.showMainNotification(false)
        } else {
            // A missing or older date starts a new day: the flag becomes today and the total
            // becomes just this credit, so a stored 40 from yesterday plus a credit of 10 stores
            // 10.
            MoneyLocalSettings.addPreference(MoneyLocalSettings.KEY.TODAY_EARNED_COINS_FLAG, DateUtils
                .dateToStr(Date(), DateUtils.FORMAT_YEAR_MONTH_DAY))
            MoneyLocalSettings.addPreference(MoneyLocalSettings.KEY.TODAY_EARNED_COINS, coinReward.credit)
            MoneyUtils.showMainNotification(false)
        }

    }

    /**
     * Returns TODAY_EARNED_COINS only when TODAY_EARNED_COINS_FLAG is today. Otherwise the total is
     * zeroed but the flag keeps the old date, so the next increase still takes the reset branch.
     */
    override fun getTodayEarnedCoins(): Int {
        val todayEarnedCoinDate = MoneyLocalSettings.getPreference(MoneyLocalSettings.KEY.TODAY_EARNED_COINS_FLAG, "").toString()
        val todayEarnedCoin = MoneyLocalSettings.getPreference(MoneyLocalSettings.KEY.TODAY_EARNED_COINS, 0)
        if(!TextUtils.isEmpty(todayEarnedCoinDate) && DateUtils.isToday(todayEarnedCoinDate)) {
            return todayEarnedCoin
        } else {
            MoneyLocalSettings.addPreference(MoneyLocalSettings.KEY.TODAY_EARNED_COINS, 0)
        }
        return 0
    }

    /**
     * Replaces the stored balance rather than adding to it, and returns the previous value: a
     * balance of 100 with coin 150 stores 150 and returns 100.
     */
    override fun updateCoinBalance(coin: Int): Int{
        val total = RedPacketSettings.coinBalance
        RedPacketSettings.coinBalance = coin
        return total
    }

    /******************************************************************************************************************
     * 金币引导
     * 请求一次后，后续将不需要弹出金币提示/引导
     ******************************************************************************************************************/

    override fun showCoinGuide(): Boolean {
        // Reads COIN_GUIDE with a default of false, so it stays false until hasCoinGuided has run.
        return MoneyLocalSettings.getPreference(MoneyLocalSettings.KEY.COIN_GUIDE, false)
    }

    /**
     * Stores true whatever argument is passed, so later showCoinGuide calls read true unless
     * COIN_GUIDE is changed elsewhere.
     */
    override fun hasCoinGuided(hasGuided: Boolean) {
        MoneyLocalSettings.addPreference(MoneyLocalSettings.KEY.COIN_GUIDE, true)
    }

    /******************************************************************************************************************
     * 签到
     ******************************************************************************************************************/
    override fun queryHourCheckIn(
        onRequestListener: OnRequestListener?,
        subscriber: DisposableSubscriber<CommRespone<ArrayList<HourCheckInItem>>>) {
        // The response is not handled here. addFlowable delivers it to the subscriber passed in,
        // along with onRequestListener. The request body carries only the current language.
        getRetrofit().createService(CoinService::class.java).let {
            getRetrofit().addFlowable(it.queryHourCheckIn(RewardRequest(CommonUtils.getLang())),onRequestListener, subscriber)
        }
    }

    override fun performCoinRewardByCheckInByHour(
        hour: Int,
        onRequestListener: OnRequestListener?,
        subscriber: DisposableSubscriber<CommRespone<CoinReward>>) {
        getRetrofit().createService(CoinService::class.java).let {
            // The chosen hour is wrapped in CheckedInHour as the request body; no range check is
            // done here.
            getRetrofit().addFlowable(it.performCoinRewardByCheckInByHour(CheckedInHour(hour)),onRequestListener, subscriber)
        }
    }

    override fun addSignHistory(coinReward: CoinReward): Int {
        // Syncs the local balance to the server's reported total after a check-in and returns the
        // balance held before. It does not add the credit.
        return updateCoinBalance(coinReward.total)
    }

    /******************************************************************************************************************
     * 看视频金币
     ******************************************************************************************************************/
    override fun queryCoinRewardByRewardVideo(
        onRequestListener: OnRequestListener?,
        subscriber: DisposableSubscriber<CommRespone<CoinReward>>) {
        getRetrofit().createService(CoinService::class.java).let {
            // Asks for the reward-video offer, sending the current language; the claim is a
            // separate call.
            getRetrofit().addFlowable(it.queryCoinRewardByRewardVideo(RewardRequest(CommonUtils.getLang())), onRequestListener, subscriber)
        }
    }

    override fun performCoinRewardByRewardVideo(
        onRequestListener: OnRequestListener?,
        subscriber: DisposableSubscriber<CommRespone<CoinRewardResult>>) {
        getRetrofit().createService(CoinService::class.java).let {
            // The claim call sends no body, and the server reply arrives as CoinRewardResult
            // instead of CoinReward.
            getRetrofit().addFlowable(it.performCoinRewardByRewardVideo(), onRequestListener, subscriber)
        }
    }

    /******************************************************************************************************************
     * 转盘奖励金币
     ******************************************************************************************************************/
    override fun queryCoinRewardByWheelSpin(
        onRequestListener: OnRequestListener?,
        subscriber: DisposableSubscriber<CommRespone<CoinReward>>) {
        getRetrofit().createService(CoinService::class.java).let {
            // Asks for the wheel-spin offer with the current language, in the same shape as the
            // reward-video query.
            getRetrofit().addFlowable(it.queryCoinRewardByWheelSpin(RewardRequest(CommonUtils.getLang())), onRequestListener, subscriber)
        }
    }

    override fun performCoinRewardByWheelSpin(
        onRequestListener: OnRequestListener?,
        subscriber: DisposableSubscriber<CommRespone<CoinRewardResult>>) {
        getRetrofit().createService(CoinService::class.java).let {
            getRetrofit().addFlowable(it.performCoinRewardByWheelSpin(), onRequestListener, subscriber)
        }
    }

    override fun increaseCoinBalanceByWheelSpin(coinReward: CoinReward): Int {
        // Same sync as addSignHistory: the wheel reward's total overwrites the balance, and the
        // old balance is returned.
        return updateCoinBalance(coinReward.total)
    }

    /******************************************************************************************************************
     * 福袋奖励金币
     ******************************************************************************************************************/
    override fun queryLuckCounts(
        onRequestListener: OnRequestListener?,
        subscriber: DisposableSubscriber<CommRespone<WheelSettings>>) {
        getRetrofit().createService(CoinService::class.java).let {
            // Fetches WheelSettings through the queryLuckyWheelSetting endpoint; nothing from the
            // reply is stored locally here.
            getRetrofit().addFlowable(it.queryLuckyWheelSetting(), onRequestListener, subscriber)
        }
    }

    override fun performCoinRewardByLuckyBonus(
        index: Int,
        onRequestListener: OnRequestListener?,
        subscriber: DisposableSubscriber<CommRespone<CoinRewardResult>>) {

        getRetrofit().createService(CoinService::class.java).let {
            // Maps index 0, 1 and 2 to three fixed type codes. Any other index, negative ones
            // included, sends Type(0).
            val type = when(index) {
                0 -> {
                    Type(135)
                }
                1 -> {
                    Type(235)
                }
                2 -> {
                    Type(335)
                }

                else -> {
                    Type(0)
                }
            }
            getRetrofit().addFlowable(it.performCoinRewardByLuckyBonus(type), onRequestListener, subscriber)
        }
    }

    /******************************************************************************************************************
     * 浮动金币
     ******************************************************************************************************************/
    override fun queryCoinRewardByFloatingCoin(
        position: Int,
        onRequestListener: OnRequestListener?,
        subscriber: DisposableSubscriber<CommRespone<FloatingCoinReward>>) {
        getRetrofit().createService(CoinService::class.java).let{
            // Unlike the other queries, this request also carries the caller's position next to
            // the language.
            getRetrofit().addFlowable(it.queryCoinRewardByFloatingCoin(RewardRequest(CommonUtils.getLang(), position)), onRequestListener, subscriber)
        }
    }

    override fun performCoinRewardByFloatingCoin(
        request: FloatingRewardRequest,
        onRequestListener: OnRequestListener?,
        subscriber: DisposableSubscriber<CommRespone<CoinRewardResult>>) {
        getRetrofit().createService(CoinService::class.java).let {
            // The caller builds the FloatingRewardRequest itself, and it is forwarded as is to
            // performCoinRewardByFloatingCoins.
            getRetrofit().addFlowable(it.performCoinRewardByFloatingCoins(request), onRequestListener, subscriber)
        }
    }
}
