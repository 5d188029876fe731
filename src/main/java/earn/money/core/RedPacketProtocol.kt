/*
 * Runs the red-packet account setup and the coin-reward requests against the server. createUser
 * asks the MdidSdkHelper identifier SDK for an advertising id, or goes on without one.
 * startCreateUser then builds a PostUserInfo on an io thread, and createUserAccount sends it. A
 * good reply is copied into RedPacketSettings and RedPacketContext and announced on the bus, while
 * a transport failure schedules createUser again along RedPacketConfig.INIT_RETRY_SEQUENCE_DELAYS.
 * The reward methods wrap ModelCoinImpl or the Retrofit service and turn each reply into a (code,
 * data) callback plus a coin event log. The floating-coin pair shares a cache of the last query,
 * so a claim only goes out for a coin that matches it.
 */
package earn.money.core

import android.content.Context
import android.os.vo.CoinReward
import android.os.vo.CoinRewardResult
import android.os.vo.CommRespone
import android.os.vo.FloatingCoin
import android.os.vo.FloatingCoinReward
import android.os.vo.FloatingRewardRequest
import android.provider.Settings
import android.text.TextUtils

import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.supplier.IIdentifierListener
import com.bun.supplier.IdSupplier

import earn.money.DebugConfig
import earn.money.RedPacketConfig
import earn.money.net.RedPacketRetrofitClient
import earn.money.net.observe.CommSubscriber
import earn.money.net.service.RedPacketService
import earn.money.net.vo.BaseConfig
import earn.money.net.vo.CommResponse
import earn.money.net.vo.PostRedrawInfo
import earn.money.net.vo.PostUserInfo
import earn.money.net.vo.UserResponseInfo
import earn.money.utils.LocalSettings
import earn.money.utils.PhoneUtils

import elnorio.analytics.MoneyEventLogger
import elnorio.core.MESSAGE_CODE_CLICK_AD_TOO_MUCH
import elnorio.core.MESSAGE_CODE_NETWORK_ERROR
import elnorio.core.MESSAGE_CODE_REWARD_ADD_FAILED
import elnorio.core.ModelCoinImpl

import inx.analytics.EventLogger
import inx.analytics.EventParams
import inx.app.BaseApp
import inx.common.bus.BusEvent
import inx.common.stringRes
import inx.common.utils.CommonUtils
import inx.common.utils.DateUtils
import inx.utils.Log

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.schedulers.Schedulers

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.UnknownServiceException
import java.util.Date
import java.util.Random
import java.util.UUID

import mango.db.R

private const val TAG = "redPacket.Protocol"

/**
 * One instance holds the creation flags, the retry index and the floating-coin cache, so calls
 * that must share that state have to go through the same instance. Its own IIdentifierListener
 * role only logs, because createUser hands the SDK a separate anonymous listener.
 */
class RedPacketProtocol(private val context: Context) : IIdentifierListener {
    private val client = RedPacketRetrofitClient.instance

    private val coinModel = ModelCoinImpl()
    /**
     * userCreating is set before the SDK call and cleared when the request ends either way.
     * userCreateRequestSucceed turns true only after a 200 reply has been stored. While either
     * flag is true, createUser returns at once.
     */
    internal var userCreateRequestSucceed = false
    internal var userCreating = false
    private val eventLogger: EventLogger = RedPacketContext.get().eventLogger
    /**
     * Index into RedPacketConfig.INIT_RETRY_SEQUENCE_DELAYS. It starts at -1 so the first failure
     * moves it to 0 and picks the first delay. Only onError changes it, by incrementing, so the
     * sequence is used up once per instance.
     */
    private var currentInitSequenceIndex = -1
    /**
     * Tag for the delayed retry task, so the request and reply paths can cancel a pending retry
     * before starting or after finishing.
     */
    private val initRetryTag = Any()

    /**
     * Starts user creation unless an attempt is running or one has already succeeded. The SDK is
     * expected to answer through the anonymous listener, which leads to startCreateUser.
     */
    fun createUser() {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "createUser() called createUserCalled userCreateRequestSucceed = $userCreateRequestSucceed, userCreating = $userCreating")
        }
        if (userCreateRequestSucceed || userCreating) {
            if (DebugConfig.DEBUG) {
                Log.w(TAG, "createUser: state checked, ignored!")
            }
            return
        }
        // Set before InitSdk so that a second createUser arriving while the SDK is still answering
        // is ignored.
        userCreating = true
        try {
            if (DebugConfig.DEBUG) {
                Log.d(TAG, "createUser: 1")
            }
            // Uses the application context so the SDK does not hold an Activity; the listener may
            // fire on the SDK's own schedule after this call returns.
            val result = MdidSdkHelper.InitSdk(context.applicationContext, true, object : IIdentifierListener {
                override fun OnSupport(isSupport: Boolean, supplier: IdSupplier?) {
                    if (DebugConfig.DEBUG) {
                        Log.d(TAG, "createUser() called  with: isSupport = [$isSupport], supplier = [$supplier]")
                    }
                    startCreateUser(isSupport, supplier)
                }

            }
            )
            eventLogger.logEvent("ev_rp_dlv")
            if (DebugConfig.DEBUG) {
                Log.d(TAG, "createUser: 1 result = $result")
            }
            // the identifier SDK could not be called, continue without an advertising id
            if (result == 1008615) {
                startCreateUser(false, null)
            }
        } catch (e: Exception) {
            if (DebugConfig.DEBUG) {
                Log.e(TAG, "[ERROR]", e)
            }
            eventLogger.logEvent("ev_rp_initexp")
        }
    }

    /**
     * Builds the request off the main thread: the Flowable body runs on Schedulers.io(). It emits
     * nothing, so the subscription only serves to run the body. The advertising id is filled only
     * when the SDK reported support and also gave a supplier.
     */
    private fun startCreateUser(isSupport: Boolean, supplier: IdSupplier?) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "startCreateUser() called  with: isSupport = [$isSupport], supplier = [$supplier]")
        }
        Flowable.create(object : FlowableOnSubscribe<Any> {
            override fun subscribe(emitter: FlowableEmitter<Any>) {
                val userAccount = PostUserInfo()
                Random().nextInt()
                if (isSupport) {
                    if (supplier != null) {
                        userAccount.advertisingId = supplier.oaid
                        eventLogger.logEvent("ev_rp_std")
                    }
                }
                userAccount.macAddress = PhoneUtils.macAddress
                // The uuid is created once and stored, so every later attempt and launch sends the
                // same value; an empty stored value counts as missing.
                var uuid = RedPacketSettings.uuid ?: ""
                if (TextUtils.isEmpty(uuid)) {
                    uuid = UUID.randomUUID().toString()
                    RedPacketSettings.uuid = uuid
                }
                userAccount.uuid = uuid

                try {
                    // The device id is read from ANDROID_ID once and then cached. If any call in
                    // this try throws, the fields after it in the block stay unset, but the
                    // request is still sent.
                    var deviceId = RedPacketSettings.deviceId ?: ""
                    if (TextUtils.isEmpty(deviceId)) {
                        deviceId = Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                        RedPacketSettings.deviceId = deviceId
                    }
                    userAccount.channel = LocalSettings.getPreference(LocalSettings.KEY.REFERRER, "")
                    userAccount.deviceId = deviceId
                    userAccount.location = PhoneUtils.getCurrentCountrySimpleName(context)
                } catch (e: Exception) {
                    if (DebugConfig.DEBUG) {
                        Log.i(TAG, "NOT PHONE_STATE", e)
                    }
                }
                if (DebugConfig.DEBUG) {
                    Log.i(TAG, "userAccount=$userAccount")
                }
                // Set outside the try, so the gclick value from preferences is sent even when the
                // device fields failed.
                userAccount.gclick = LocalSettings.getPreference(LocalSettings.KEY.GCLICK_ID, "")
                createUserAccount(context, userAccount)
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.io()).subscribe()
    }


    /**
     * Sends the user request and handles its reply. Any pending retry is cancelled first so two
     * attempts do not overlap. startInvoke is kept so both outcomes can log the elapsed time.
     */
    private fun createUserAccount(context: Context, postUserInfo: PostUserInfo) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "createUserAccount() called  with: userAccount = [$postUserInfo]")
        }
        client.clearSubscriptions()
        BaseApp.get().taskPool.cancel(initRetryTag)
        val startInvoke = System.currentTimeMillis()
        val userService = client.createService(RedPacketService::class.java)
        // Read before the request so the reply handler rewrites the id only when the server
        // returns a different one.
        val localId = RedPacketSettings.id
        eventLogger.logEvent("ev_rp_sur_st_inv")
        if (postUserInfo.mal != 0) eventLogger.logEvent("ev_rp_sur_st_bl")
        client.addFlowable(userService.startUserAccount(postUserInfo), null, object : CommSubscriber<CommResponse<UserResponseInfo>>(false) {
            // A missing or non-200 code posts bus event 8800005 with that code and returns without
            // touching settings. A 200 stores the id, token, balance and daily counters, then
            // posts 8800005 with 200. The finally block clears userCreating and cancels a queued
            // retry on every path, including the early return.
            override fun onNext(value: CommResponse<UserResponseInfo>?) {
                super.onNext(value)
                if (DebugConfig.DEBUG) {
                    Log.i(TAG, "User=$value")
                }
                try {
                    val code = value?.code
                    eventLogger.logEvent("ev_rp_sur_st_ret", EventParams().code(code?:0).durationSince(startInvoke))
                    // Reset before the code check, so only a reply that gets all the way through
                    // below leaves it true.
                    userCreateRequestSucceed = false

                    if (code == null || 200 != code) {
                        RedPacketContext.get().bus.post(BusEvent.of(8800005, code).apply {
                            // The server text is used when present. Otherwise the unknown-error
                            // string is formatted with the code: a code of 500 formats 500, and a
                            // null code formats 0.
                            args2 = (value?.data?.text ?: stringRes(R.string.money_msg_unknown_err_fmt, code ?: 0))
                        })
                        return
                    }
                    eventLogger.logEvent("ev_rp_sur_st_sec")
                    val data = value.data
                    val id = data?.id ?: ""
                    if (DebugConfig.DEBUG) {
                        Log.d(TAG, "apply() called  with: ID = [$id]")
                    }
                    // Written only when the id differs from the one read before the request.
                    if (id != localId) {
                        RedPacketSettings.id = id
                    }
                    val localToken = RedPacketSettings.token
                    // The token is rewritten only when the stored one is empty or differs from the
                    // reply. Writing it also refreshes the in-memory copy in RedPacketSettings,
                    // and a null token in the reply stores the empty string.
                    if (TextUtils.isEmpty(localToken).not() && localToken == value.data?.token) {
                    } else {
                        RedPacketSettings.token = value.data?.token ?: ""
                    }
                    // newUser can only set the flag; a reply with false leaves an earlier true in
                    // place.
                    if (value.data?.newUser == true) {
                        RedPacketSettings.isNewUser = true
                    }
                    // A present total stores the balance, which posts a balance-change event from
                    // the setter when the value differs, and it marks the context as working.
                    if (value.data?.total != null) {
                        RedPacketSettings.coinBalance = value.data?.total ?: 0
                        RedPacketContext.get().isWorking = true
                    }
                    if (value.data?.status == BaseConfig.STATUS_RED_REACH_ING) {
                        RedPacketContext.get().isRedrawOngoing = true
                    }
                    if (value.data?.text != null) {
                        RedPacketContext.get().serverHint = value.data?.text
                    }
                    if (value.data?.redraw != null) {
                        RedPacketContext.get().redrawThreshold = value.data?.redraw!!
                    }
                    //视频广告次数、处理
                    RedPacketSettings.videoCountCurrent = value.data?.videoCount!!
                    RedPacketSettings.videoCountMaximum = value.data?.videoMax!!
                    // Records the day these counts arrived in FORMAT_YEAR_MONTH_DAY. The wheel and
                    // bonus counters below follow the same current, maximum and date pattern.
                    RedPacketSettings.videoCountDate = DateUtils.dateToStr(Date(), DateUtils.FORMAT_YEAR_MONTH_DAY)
                    // This cap check only logs in debug builds and does not block anything here.
                    if ((RedPacketSettings.videoCountCurrent >= RedPacketSettings.videoCountMaximum) && DebugConfig.DEBUG) {
                        Log.w(TAG, "onNext: Reward video cap achieved!")
                    }
                    //刮刮卡
                    RedPacketSettings.luckyWheelCountCurrent = value.data?.wheelCount!!
                    RedPacketSettings.luckyWheelCountMaximum = value.data?.wheelMax!!
                    RedPacketSettings.luckyWheelCountDate = DateUtils.dateToStr(Date(), DateUtils.FORMAT_YEAR_MONTH_DAY)
                    if ((RedPacketSettings.luckyWheelCountCurrent >= RedPacketSettings.luckyWheelCountMaximum) && DebugConfig.DEBUG) {
                        Log.w(TAG, "onNext: Lucky Wheel cap achieved!")
                    }
                    //抽奖
                    RedPacketSettings.luckyBonusCountCurrent = value.data?.bonusCount!!
                    RedPacketSettings.luckyBonusCountMaximum = value.data?.bonusMax!!
                    RedPacketSettings.luckyBonusCountDate = DateUtils.dateToStr(Date(), DateUtils.FORMAT_YEAR_MONTH_DAY)
                    if (RedPacketSettings.luckyBonusCountCurrent >= RedPacketSettings.luckyBonusCountMaximum && DebugConfig.DEBUG) {
                        Log.w(TAG, "onNext: Lucky Bonus cap achieved!")
                    }
                    // Set only after every field above has been stored, just before the success
                    // event goes out.
                    userCreateRequestSucceed = true
                    RedPacketContext.get().bus.post(BusEvent.of(8800005, 200))
                } finally {
                    userCreating = false
                    BaseApp.get().taskPool.cancel(initRetryTag)
                }
            }

            // Maps the transport error with the same table as RedPacketUtils.translateError and
            // logs both a return event and a fail event. It then shows the login-error toast, with
            // the exception message appended only in debug builds, and schedules the next attempt.
            override fun onError(e: Throwable) {
                super.onError(e)
                val code = when (e) {
                    is UnknownHostException -> {
                        10010002
                    }
                    is UnknownServiceException -> {
                        10010003
                    }
                    is SocketTimeoutException -> {
                        10018081
                    }
                    else -> {
                        0
                    }
                }
                userCreateRequestSucceed = false
                userCreating = false
                eventLogger.logEvent("ev_rp_sur_st_ret", EventParams().code(code).durationSince(startInvoke))
                eventLogger.logEvent("ev_rp_sur_st_fail", EventParams().code(code).durationSince(startInvoke))
                RedPacketUtils.showToast(context, StringBuilder(context.getString(R.string.lib_rp_msg_login_err)).append(if (DebugConfig.DEBUG) e.message else "").toString())

                // For example, with a three-entry delay list, failures one to three retry after
                // entries 0, 1 and 2. The fourth failure gives index 3, which is not below the
                // size, so no further attempt is scheduled.
                currentInitSequenceIndex++
                BaseApp.get().taskPool.cancel(initRetryTag)
                if (currentInitSequenceIndex < RedPacketConfig.INIT_RETRY_SEQUENCE_DELAYS.size) {
                    val nextSchedule = RedPacketConfig.INIT_RETRY_SEQUENCE_DELAYS[currentInitSequenceIndex].also {
                        if (DebugConfig.DEBUG) {
                            Log.w(TAG, "onError: schedule next init after $it")
                        }
                    }
                    // The retry calls createUser on the UI thread. It can proceed because
                    // userCreating was cleared above, and it goes through the identifier SDK
                    // again.
                    BaseApp.get().taskPool.launchOnUiDelayed(nextSchedule, initRetryTag) {
                        createUser()
                    }
                } else {
                    if (DebugConfig.DEBUG) {
                        Log.w(TAG, "onError: no more retry!")
                    }
                }
            }
        })
    }

    /**
     * Only logs. The identifier result that drives user creation arrives through the listener
     * created in createUser.
     */
    override fun OnSupport(isSupport: Boolean, supplier: IdSupplier?) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "OnSupport() called  with: isSupport = [$isSupport], supplier = [$supplier]")
        }
    }

    /**
     * Asks what a reward video would pay. Any non-null reply hands the server code and data to the
     * callback. The coin event is logged with the credit only for 200 or 201, and with 0
     * otherwise.
     */
    fun queryVideoReward(coinSource: String, callback: (code: Int, data: CoinReward?) -> Unit) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "queryVideoReward() called ")
        }
        coinModel.queryCoinRewardByRewardVideo(null, object : CommSubscriber<CommRespone<CoinReward>>(false) {
            override fun onNext(value: CommRespone<CoinReward>?) {
                super.onNext(value)
                // A null response reports MESSAGE_CODE_NETWORK_ERROR and a transport error reports
                // MESSAGE_CODE_REWARD_ADD_FAILED. The
                // callers can tell the two apart by code.
                val code = value?.code ?: MESSAGE_CODE_NETWORK_ERROR
                var credit = 0
                if (value != null) {
                    if (200 == code || 201 == code) {
                        credit = value.data!!.credit
                        callback(code, value.data)
                    } else {
                        // 80008 also logs an ad-too-much event but still passes the raw code to
                        // the callback.
                        if (code == 80008) {
                            MoneyEventLogger.logAdTooMuchEvent(coinSource)
                        }
                        callback(code, value.data)
                    }
                } else {
                    callback(code, null)
                }
                MoneyEventLogger.logCoinEvent(MoneyEventLogger.CoinGenerate, coinSource, code, credit)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                callback.invoke(MESSAGE_CODE_REWARD_ADD_FAILED, null)
                MoneyEventLogger.logCoinEvent(MoneyEventLogger.CoinGenerate, coinSource, 0, 0)
            }
        })
    }

    /**
     * Claims the video reward. On 200 or 201 it updates the daily video counters and the balance
     * before calling back, so the balance bus event is posted before the caller hears of the
     * result.
     */
    fun performVideoReward(coinSource: String, callback: (code: Int, data: CoinRewardResult?) -> Unit) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "performReward() called ")
        }
        coinModel.performCoinRewardByRewardVideo(null, object : CommSubscriber<CommRespone<CoinRewardResult>>(false) {
            override fun onNext(value: CommRespone<CoinRewardResult>?) {
                super.onNext(value)
                val code = value?.code ?: MESSAGE_CODE_NETWORK_ERROR
                var credit = 0
                if (value != null) {
                    // The caller sees the raw code only on 200 or 201. Every other outcome,
                    // including a null response, is reported as MESSAGE_CODE_CLICK_AD_TOO_MUCH,
                    // while the event log keeps the raw code.
                    when (code) {
                        200, 201 -> {
                            credit = value.data!!.credit
                            val data = value.data!!
                            onUpdateLimitSettings(data.currentCount, data.totalCount)
                            RedPacketSettings.coinBalance = value.data!!.total
                            callback(code, value.data)
                        }
                        80008 -> {
                            MoneyEventLogger.logAdTooMuchEvent(coinSource)
                            callback(MESSAGE_CODE_CLICK_AD_TOO_MUCH, value.data)
                        }
                        else -> {
                            callback(MESSAGE_CODE_CLICK_AD_TOO_MUCH, value.data)
                        }
                    }
                } else {
                    callback(MESSAGE_CODE_CLICK_AD_TOO_MUCH, null)
                }
                MoneyEventLogger.logCoinEvent(MoneyEventLogger.CoinObtain, coinSource, code, credit)
            }

            // Overwrites the stored video maximum and current count from the claim reply and
            // stamps today's date, the same fields createUserAccount writes when the user is set
            // up.
            private fun onUpdateLimitSettings(currentCount: Int, totalCount: Int) {
                RedPacketSettings.videoCountMaximum = totalCount
                RedPacketSettings.videoCountCurrent = currentCount
                RedPacketSettings.videoCountDate = DateUtils.dateToStr(Date(), DateUtils.FORMAT_YEAR_MONTH_DAY)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                callback.invoke(MESSAGE_CODE_REWARD_ADD_FAILED, null)
                MoneyEventLogger.logCoinEvent(MoneyEventLogger.CoinGenerate, coinSource, 0, 0)
            }
        })
    }

    /**
     * Submits a redraw with the payment account, the name, an optional phone number and the app
     * version code. CommonResponseHandler reports the outcome and logs it under rpev_rd_pf_ret.
     */
    fun performRedraw(payment: String, name: String, mobile: String?, callback: (code: Int, data: CoinReward?) -> Unit) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "performRedraw() called  with: payment = [$payment], mobile = [$mobile]")
        }
        val service = client.createService(RedPacketService::class.java)
        client.addFlowable(service.performRedraw(PostRedrawInfo().apply {
            payNumber = payment
            this.name = name
            this.phoneNumber = mobile
            version = CommonUtils.getSelfVersionCode()
        }
        ), null, CommonResponseHandler(callback, "rpev_rd_pf_ret"))
    }


    /**
     * The position asked for last, and the coins built from its reply. performFloatingCoinReward
     * checks claims against this list and marks an entry inactive when its claim succeeds.
     */
    private var lastQueriedPosition: Int = -1
    private var lastQueriedResult: List<FloatingCoin> = listOf()
    fun queryFloatingCoinReward(position: Int, callback: (code: Int, data: List<FloatingCoin>?) -> Unit) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "queryFloatingCoinReward() called ")
        }
        // A repeat query for the same position is refused with 10010000 while any coin from the
        // last reply is still active. A new position, or a list whose coins are all claimed, goes
        // through.
        if (lastQueriedPosition == position && hasActiveFloatingCoin()) {
            if (DebugConfig.DEBUG) {
                Log.w(TAG, "queryFloatingCoinReward: duplicated request, still have active coin!")
            }
            callback.invoke(10010000, null)
            return
        }
        lastQueriedPosition = position
        // Cleared before the request, so a pending or failed query leaves no coin to claim and
        // none to block the next query.
        lastQueriedResult = emptyList()
        coinModel.queryCoinRewardByFloatingCoin(position, null, object : CommSubscriber<CommRespone<FloatingCoinReward>>(false) {
            override fun onNext(value: CommRespone<FloatingCoinReward>?) {
                super.onNext(value)
                val code = value?.code ?: MESSAGE_CODE_NETWORK_ERROR
                var credit = 0
                // Builds one FloatingCoin per entry of data.flow from its list index, its credit
                // and the shared sig. For example, flow [5, 10] with sig S gives coins (0, 5, S)
                // and (1, 10, S).
                if (value != null && RedPacketConstant.NetCode.isSucceed(code) && value.data != null) {
                    credit = value.data!!.credit
                    val data = mutableListOf<FloatingCoin>()
                    // The loop variable shadows the outer credit, so the logged credit stays
                    // data.credit and is not a flow entry.
                    for ((index, credit) in value.data!!.flow!!.withIndex()) {
                        (value.data!!.sig ?: "").let {
                            val element = FloatingCoin(index, credit, it)
                            if (DebugConfig.DEBUG) {
                                Log.d(TAG, "queryFloatingCoinReward() adding element = $element")
                            }
                            data.add(element)
                        }
                    }
                    lastQueriedResult = data
                    callback.invoke(code, lastQueriedResult)
                } else {
                    callback.invoke(code, null)
                }
                MoneyEventLogger.logCoinEvent(MoneyEventLogger.CoinGenerate, MoneyEventLogger.CoinSourceFloatingCoins, code, credit)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                callback.invoke(MESSAGE_CODE_REWARD_ADD_FAILED, null)
                MoneyEventLogger.logCoinEvent(MoneyEventLogger.CoinGenerate, MoneyEventLogger.CoinSourceFloatingCoins, 0, 0)
            }
        })
    }

    /**
     * True while any coin from the last query is still unclaimed; an empty list gives false.
     */
    private fun hasActiveFloatingCoin(): Boolean = lastQueriedResult.any { it.isActive }

    /**
     * Claims one floating coin. The request goes out only when the coin's index lies inside
     * lastQueriedResult and both its credit and sig equal the cached entry. Otherwise nothing is
     * sent and only debug logs are written. For example, after a query that produced two coins, a
     * coin with index 2 or with an altered credit is rejected here.
     */
    fun performFloatingCoinReward(position: Int, floatingCoin: FloatingCoin, callback: (code: Int, data: CoinRewardResult?) -> Unit) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "performFloatingCoinReward() called  with: floatingCoin = [$floatingCoin], callback = [$callback]")
        }
        val targetIndex = floatingCoin.index
        if (targetIndex >= 0 && lastQueriedResult.size > targetIndex && lastQueriedResult[targetIndex].credit == floatingCoin.credit && lastQueriedResult[targetIndex].sig == floatingCoin.sig) {
            // The cached entry is kept so that it, not the caller's copy, is marked inactive on
            // success; hasActiveFloatingCoin reads the cached list.
            val targetModel = lastQueriedResult[targetIndex]
            coinModel.performCoinRewardByFloatingCoin(FloatingRewardRequest(CommonUtils.getLang(), floatingCoin.sig, floatingCoin.credit, position), null,
                    object : CommSubscriber<CommRespone<CoinRewardResult>>(false) {
                        override fun onNext(value: CommRespone<CoinRewardResult>?) {
                            super.onNext(value)
                            val code = value?.code ?: MESSAGE_CODE_NETWORK_ERROR
                            var credit = 0
                            if (value != null && RedPacketConstant.NetCode.isSucceed(code)) {
                                credit = value.data!!.credit
                                val data = value.data!!
                                onUpdateLimitSettings(data.currentCount, data.totalCount)
                                RedPacketSettings.coinBalance = value.data!!.total
                                targetModel.isActive = false
                                callback.invoke(code, value.data)
                            } else {
                                callback.invoke(code, value?.data)
                            }
                            MoneyEventLogger.logCoinEvent(MoneyEventLogger.CoinObtain, MoneyEventLogger.CoinSourceFloatingCoins, code, credit)
                        }

                        private fun onUpdateLimitSettings(currentCount: Int, totalCount: Int) {
                        }

                        override fun onError(e: Throwable) {
                            super.onError(e)
                            callback.invoke(MESSAGE_CODE_REWARD_ADD_FAILED, null)
                            MoneyEventLogger.logCoinEvent(MoneyEventLogger.CoinGenerate, MoneyEventLogger.CoinSourceFloatingCoins, 0, 0)
                        }
                    })
        } else {
            if (DebugConfig.DEBUG) {
                Log.w(TAG, "performFloatingCoinReward: unknown coin target!")
            }
            if (DebugConfig.DEBUG) {
                Log.d(TAG, "performFloatingCoinReward: lastQueriedResult = $lastQueriedResult")
            }
        }
    }

    /**
     * Shared subscriber for CoinReward replies. It passes the code, or 0 when the reply is null,
     * together with the data to the callback and then logs eventName with that code. On a
     * transport error it maps the exception through RedPacketUtils.translateError and reports that
     * code with null data.
     */
    class CommonResponseHandler(
            private val callback: (code: Int, data: CoinReward?) -> Unit,
            private val eventName: String
    ) : CommSubscriber<CommResponse<CoinReward>>(false) {
        private val eventLogger = BaseApp.get().eventLogger
        override fun onNext(value: CommResponse<CoinReward>?) {
            super.onNext(value)
            if (DebugConfig.DEBUG) {
                Log.i(TAG, "requestReward=$value")
            }
            val code = value?.code ?: 0
            callback.invoke(code, value?.data)
            eventLogger.logEvent(eventName, EventParams().code(code))
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            if (DebugConfig.DEBUG) {
                Log.d(TAG, "onError() called  with: e = [$e]")
            }
            RedPacketUtils.translateError(e).let {
                eventLogger.logEvent(eventName, EventParams().code(it))
                callback.invoke(it, null)
            }
        }
    }

    companion object {
        private const val TAG = "redPacket.Protocol"
    }
}
