/*
 * Retrofit interface for two POST endpoints whose paths come from RedPacketServiceApis. Each sends
 * its argument as the request body and returns a Flowable of CommResponse wrapping the typed
 * result.
 */
package earn.money.net.service

import android.os.vo.CoinReward

import earn.money.core.RedPacketServiceApis
import earn.money.net.vo.CommResponse
import earn.money.net.vo.PostRedrawInfo
import earn.money.net.vo.PostUserInfo
import earn.money.net.vo.UserResponseInfo

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

interface RedPacketService {
    // 启动用户账号
    @POST(RedPacketServiceApis.START_USER_ACCOUNT)
    fun startUserAccount(@Body postUserInfo: PostUserInfo): Flowable<CommResponse<UserResponseInfo>>

    // 请求领奖
    @POST(RedPacketServiceApis.PERFORM_REDRAW)
    fun performRedraw(@Body rewardInfo: PostRedrawInfo): Flowable<CommResponse<CoinReward>>

}
