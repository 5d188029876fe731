/*
 * Defines event names, parameter keys and source constants, plus static helpers that build
 * EventParams and pass them to the app's event logger. Every helper ends in one of the two
 * logEvent overloads, which fetch the logger from BaseApp on each call, so no state is kept here.
 * Share and coin helpers emit two events per call under different names.
 */
package elnorio.analytics

import inx.analytics.EventParams
import inx.analytics.UiPage
import inx.app.BaseApp
import inx.common.utils.CommonUtils
import kotlin.annotation.AnnotationRetention
import kotlin.jvm.JvmStatic

object MoneyEventLogger {

  private const val TAG = "money.analytics.event"
  const val BUG_ID_TOKEN_EMPTY = 56780001
  const val BUG_ID_TEST_SERVICE_BOND_TWICE = 56780002
  const val BUG_ID_RESERVED_CALLER = 1000
  const val BUG_ID_RESERVED_MY_APP = 2000


  /**
   * Source-only retention: these annotations mark which constant group a String parameter expects,
   * with no runtime check.
   */
  @Retention(AnnotationRetention.SOURCE)
  annotation class UserProperties

  const val UserPropertyTestUser = "User_Test"
  const val UserPropertyLocalNumberCaller = "User_Lnc"
  const val UserPropertyAccountId = "AccountID"


  @JvmStatic
  fun setUserId(id: String) {
  }


  @JvmStatic
  fun setUserProperty(property: String, @UserProperties value: String) {
  }


  @Retention(AnnotationRetention.SOURCE)
  annotation class ShareSources

  /**
   * Private names are reachable only through their helpers, such as logShareEvent and
   * logInstallEvent.
   */
  private const val ShareTo = "ShareTo"
  private const val Share = "Share"
  const val ShareCommon = "Share_Common"
  const val ShareContact = "Share_Contact"


  @Retention(AnnotationRetention.SOURCE)
  annotation class CoinEvents

  const val CoinGenerate = "Coin_Gen"
  const val CoinObtain = "Coin_Obt"
  const val CoinEntryClick = "Coin_EClick"
  const val CoinListEntryClick = "Coin_LEClick"
  const val NotificationActive = "Ntf_Act"

  private const val Install = "Install_pri"
  const val KEY_GP_VERSION = "k1_i"
  const val KEY_FB_VERSION = "k2_i"
  const val KEY_FB_LITE_VERSION = "k3_i"
  const val KEY_COUNTRY = "k5"
  const val KEY_LANGUAGE = "k4"

  private const val PageShow = "Page_Show"
  const val ValueTrue = "1"
  const val EVENT_BUG = "app_bug"
  const val EVENT_NOT_HAPPY = "app_boot_nh"
  const val EVENT_AD_TOO_MUCH = "app_ad_tm"
  const val EVENT_RETROFIT_EXCEPTION = "app_retro_exp"
  const val EVENT_AT_INIT_FAIL = "app_boot_atf"

  @Retention(AnnotationRetention.SOURCE)
  annotation class CoinSources

  const val CoinSourceCheckIn = "CS_CheckIn"
  const val CoinSourceRedPacket = "CS_RedPkt"
  const val CoinSourceLuckyWheel = "CS_Wheel"
  const val CoinSourceTask = "CS_Task"
  const val CoinSourceRewardDialog = "CS_RwdDlg"
  const val CoinSourceList = "CS_List"
  const val CoinSourceInvite = "CS_Invite"
  const val CoinSourceFloatingCoins = "CS_FloCoin"
  const val CoinSourceRewardVideo = "CS_Video"


  @JvmStatic
  fun logNotificationEvents(event: String, page: UiPage) {
    val name = page.name
    // Pages named "pg_na" produce no event at all.
    if ("pg_na" == name) {
      return
    }

    // The page's name goes in as the name parameter, under the caller's event.
    val params = EventParams().name(name)
    logEvent(event, params)
  }


  // state is "1" when source starts with "8"
  @JvmStatic
  fun logInstallEvent(source: String?, returnResult: String) {
    // A null source is sent as an empty source with state "0", since the startsWith check needs a
    // non-null value; "8ab" gives state "1", "7ab" gives "0".
    val params = EventParams().source(source ?: "")
        .state(if (source != null && source.startsWith("8")) ValueTrue else "0")
        .ret(returnResult)
    logEvent(Install, params)
  }


  @JvmStatic
  fun logShareEvent(@ShareSources source: String) {
    // One share is recorded twice with the same source, once under each event name.
    logEvent(Share, EventParams().source(source))
    logEvent(ShareTo, EventParams().source(source))
  }


  // 金币获取失败也需要打点, 通过 ret 来决定
  @JvmStatic
  fun logCoinEvent(@CoinEvents event: String, @CoinSources source: String, code: Int,
      coins: Int) {
    // also logged under the event name suffixed with the source without its "CS_" prefix
    val coinListValue = source.replace("CS_", "")
    // replace drops every "CS_", not only a leading one; CoinObtain with CoinSourceTask gives
    // "Coin_ObtTask".
    val coinListEvent = "$event$coinListValue"
    // Coins go both as the credits string and the coins int, and the app's own version code is
    // attached.
    logEvent(event, EventParams().source(source).credits(coins.toString()).coins(
        coins)
        .versionCode(CommonUtils.getSelfVersionCode().toString()).ret(code.toString()))
    // The same parameters are built again for the derived event name.
    logEvent(coinListEvent, EventParams().source(source).credits(coins.toString()).coins(
        coins)
        .versionCode(CommonUtils.getSelfVersionCode().toString()).ret(code.toString()))
  }


  // general logEvent
  @JvmStatic
  fun logEvent(event: String) {
    // The logger is looked up from BaseApp on every call rather than cached.
    BaseApp.get().eventLogger.logEvent(event)
  }


  @JvmStatic
  fun logEvent(event: String, params: EventParams) {
    BaseApp.get().eventLogger.logEvent(event, params)
  }


  @JvmStatic
  fun logBootEvent(event: String, startTime: Long) {
    logEvent(event, EventParams().durationSince(startTime))
  }


  @JvmStatic
  fun logBug(bugId: Int) {
    // The bug id is sent as its decimal string, so BUG_ID_TOKEN_EMPTY becomes "56780001".
    logEvent(EVENT_BUG, EventParams().id(bugId.toString()))
  }


  // ad_too_much
  @JvmStatic
  fun logAdTooMuchEvent(coinSource: String) {
    // The coin source is the only parameter.
    logEvent(EVENT_AD_TOO_MUCH, EventParams().source(coinSource))
  }


}
