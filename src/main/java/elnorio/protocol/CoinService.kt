/*
 * Retrofit POST endpoints for coin rewards. The query methods post to award or setting paths and
 * return reward details or settings. The perform methods mostly post to credit paths and return a
 * CoinRewardResult or CoinReward. Every call returns a Flowable wrapping CommRespone, so with the
 * RxJava adapter nothing is sent until a caller subscribes. Paths come from MoneyProtocolUrls and
 * resolve against the Retrofit base URL.
 */
package elnorio.protocol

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

import io.reactivex.Flowable

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.POST

interface CoinService {

    /**
     * Returns a list of HourCheckInItem entries, one element per item the server reports.
     */
    @POST(MoneyProtocolUrls.CHECK_IN_HISTORY)
    fun queryHourCheckIn(@Body request: RewardRequest): Flowable<CommRespone<ArrayList<HourCheckInItem>>>

    @POST(MoneyProtocolUrls.COIN_WHEEL)
    fun queryCoinRewardByWheelSpin(@Body request: RewardRequest): Flowable<CommRespone<CoinReward>>

    @POST(MoneyProtocolUrls.COIN_REWARD_VIDEO)
    fun queryCoinRewardByRewardVideo(@Body request: RewardRequest): Flowable<CommRespone<CoinReward>>

    /**
     * Sends no body and reads WheelSettings from the shared setting path.
     */
    @POST(MoneyProtocolUrls.COIN_WHEEL_MAX_COUNT)
    fun queryLuckyWheelSetting(): Flowable<CommRespone<WheelSettings>>

    @POST(MoneyProtocolUrls.COIN_FLOATING_COIN)
    fun queryCoinRewardByFloatingCoin(@Body request: RewardRequest): Flowable<CommRespone<FloatingCoinReward>>


    /**
     * This is the only perform call whose body is a Type.
     */
    @POST(MoneyProtocolUrls.ADD_AWARD_BONUS)
    fun performCoinRewardByLuckyBonus(@Body type: Type): Flowable<CommRespone<CoinRewardResult>>

    @POST(MoneyProtocolUrls.ADD_AWARD_WHEEL)
    fun performCoinRewardByWheelSpin(): Flowable<CommRespone<CoinRewardResult>>

    @POST(MoneyProtocolUrls.ADD_AWARD_VIDEO)
    fun performCoinRewardByRewardVideo(): Flowable<CommRespone<CoinRewardResult>>


    /**
     * Posts to an award path, not a credit path, and returns a CoinReward instead of a
     * CoinRewardResult.
     */
    @POST(MoneyProtocolUrls.ADD_AWARD_INVITE)
    fun performCoinRewardByInvite(): Flowable<CommRespone<CoinReward>>

    @POST(MoneyProtocolUrls.ADD_AWARD_FLOATING_COINS)
    fun performCoinRewardByFloatingCoins(@Body request: FloatingRewardRequest): Flowable<CommRespone<CoinRewardResult>>

    /**
     * The body is a CheckedInHour.
     */
    @POST(MoneyProtocolUrls.COIN_CHECK_IN_MISS)
    fun performCoinRewardByCheckInByHour(@Body hour: CheckedInHour): Flowable<CommRespone<CoinReward>>
}
