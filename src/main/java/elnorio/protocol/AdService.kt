/*
 * Retrofit POST endpoints that report an ad click or impression, each sending a PostAdInfo body
 * and returning a Flowable of CommRespone.
 */
package elnorio.protocol

import android.os.vo.CommRespone
import android.os.vo.PostAdInfo

import io.reactivex.Flowable

import retrofit2.http.Body
import retrofit2.http.POST

interface AdService {

    @POST(MoneyProtocolUrls.USER_AD_CLICK)
    fun notifyAdClicked(@Body adInfo: PostAdInfo): Flowable<CommRespone<Any>>

    @POST(MoneyProtocolUrls.USER_AD_SHOW)
    fun notifyAdImpression(@Body adInfo: PostAdInfo): Flowable<CommRespone<Any>>
}
