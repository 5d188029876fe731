/*
 * Relative endpoint paths kept as compile-time constants in a companion object. Retrofit
 * annotations accept only constant expressions, so the service interfaces can reference these
 * values directly.
 */
package elnorio.protocol

class MoneyProtocolUrls {

    companion object {

        /**
         * Paths have no leading slash, so Retrofit appends them to the base URL's path instead of
         * replacing it.
         */
        const val PURCHASE_HISTORY = "purchase/history"
        const val CHECK_IN_HISTORY = "user/checkinhistory"

        const val COIN_WHEEL = "award/wheel"
        const val COIN_REWARD_VIDEO = "award/wheel"
        const val COIN_WHEEL_MAX_COUNT = "setting/common"
        const val COIN_FLOATING_COIN = "award/flow"


        const val ADD_AWARD_WHEEL = "credit/wheel"
        const val ADD_AWARD_VIDEO = "credit/wheel"
        const val ADD_AWARD_INVITE = "award/invite"
        const val ADD_AWARD_BONUS = "credit/bonus"
        const val ADD_AWARD_FLOATING_COINS = "credit/flow"


        /**
         * CoinService.performCoinRewardByCheckInByHour posts here with a CheckedInHour body.
         */
        const val COIN_CHECK_IN_MISS = "credit/checkinmiss"

        const val INVITE_COUNTRY = "invite/country"
        const val INVITE_RANK = "invite/rank"
        const val INVITE_MY = "invite/mine"
        const val INVITE_BONUS = "invite/bonus"

        const val NATIONAL_FLAGS = "nation/all"
        const val NATIONS_CALL_RATE = "data/nationscreditlist"

        /**
         * AdService posts impressions here and clicks to the next path.
         */
        const val USER_AD_SHOW = "user/adview"
        const val USER_AD_CLICK = "user/adclick"

        const val PURCHASE_CHECK = "purchase/check"

    }

}
