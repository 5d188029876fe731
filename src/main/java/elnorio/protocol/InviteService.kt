/*
 * Retrofit POST endpoints for invites. None of them takes a body, and each returns a Flowable of
 * CommRespone holding countries, a rank list, an InviteItem list or a CoinReward.
 */
package elnorio.protocol

import android.os.vo.BonusCountry
import android.os.vo.CoinReward
import android.os.vo.CommRespone
import android.os.vo.InviteItem
import android.os.vo.RankItem

import io.reactivex.Flowable

import java.util.ArrayList

import retrofit2.http.POST

interface InviteService {

    @POST(MoneyProtocolUrls.INVITE_COUNTRY)
    fun queryBonusCountries(): Flowable<CommRespone<BonusCountry>>

    @POST(MoneyProtocolUrls.INVITE_RANK)
    fun rankInvite(): Flowable<CommRespone<ArrayList<RankItem>>>

    @POST(MoneyProtocolUrls.INVITE_MY)
    fun inviteBySelf(): Flowable<CommRespone<ArrayList<InviteItem>>>

    /**
     * This is the only invite call that returns a reward.
     */
    @POST(MoneyProtocolUrls.INVITE_BONUS)
    fun bonusInvite(): Flowable<CommRespone<CoinReward>>

}
