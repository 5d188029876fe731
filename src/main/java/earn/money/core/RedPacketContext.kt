/*
 * Holds the process-wide state of the red-packet feature in one lazily created singleton: the coin
 * balance (kept in RedPacketSettings), the current reward, the redraw flag and the outcome of
 * initialisation. init must run first, since it sets the base URL, builds the protocol, registers
 * this object on the bus and asks the protocol to create a user. Bus event 8800005 then records
 * the init result and releases callbacks queued through notifyInitComplete, and event 8800006
 * reports balance changes. tryShowRedPacket attaches a headless RedPacketGuardFragment to the host
 * activity, which holds that activity's current red-packet UI. It then decides from the working
 * flag, ad readiness and type whether to build and show a dialog or an in-container view, and each
 * dismissed UI starts a new reward-ad load through AdHelper.
 */
package earn.money.core

import android.app.Activity
import android.content.Context
import android.os.vo.CoinReward
import android.os.vo.CoinRewardResult
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner

import com.ads.control.AdHelper
import com.android.app.ComponentLifecycleAdapter

import earn.money.DebugConfig
import earn.money.api.RedPacketUiCallback
import earn.money.net.vo.BaseConfig
import earn.money.ui.RedPacketDialogUi
import earn.money.ui.RedPacketViewUi

import inx.app.BaseApp
import inx.common.AbsActivity
import inx.common.bus.BusEvent
import inx.common.bus.EventBusWrapper
import inx.component.ComponentLifecycleObserver
import inx.utils.Log

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The constructor is private, so instances come only from getInstance or get.
 */
class RedPacketContext private constructor() {

    internal var protocol: RedPacketProtocol? = null
    /**
     * Read from BaseApp once, when the singleton is built, so BaseApp must be available before the
     * first getInstance call.
     */
    internal val eventLogger = BaseApp.get().eventLogger
    val bus = EventBusWrapper()

    /**
     * There is no backing field: reads and writes go straight to RedPacketSettings.coinBalance, so
     * every reader sees that stored value.
     */
    var balance: Int
        get() = RedPacketSettings.coinBalance
        set(value) {
            RedPacketSettings.coinBalance = value
        }
    @JvmField
    var currentReward: Int = 0
    @JvmField
    var isRedrawOngoing = false
    /**
     * Null means no 8800005 event has arrived yet; notifyInitComplete uses this to choose between
     * calling back at once and queuing.
     */
    private var initCompletedCode: Int? = null
    private var initCompletedMessage: String? = null
    @JvmField
    var redrawThreshold = 1_000_000
    /**
     * tryShowRedPacket returns false while this is false.
     */
    var isWorking = false
    var serverHint: String? = null

    /**
     * Suppresses the balance notification for the first 8800006 event this instance receives.
     */
    private var firstBalanceUpdate = true

    init {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "RedPacketContext() called")
        }
    }

    companion object {
        private const val TAG = "redPacket.context"
        private const val TAG_FRAGMENT = "lib_rp_t1"

        private var instance: RedPacketContext? = null

        /**
         * Synchronized, so concurrent first calls build a single instance; the result is never
         * null because the branch always assigns one.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): RedPacketContext? {
            if (instance == null) {
                instance = RedPacketContext()
            }
            return instance
        }

        /**
         * The !! cannot fail, because getInstance always assigns before returning.
         */
        fun get(): RedPacketContext = getInstance()!!
    }

    /**
     * Finds the guard fragment by tag on the platform FragmentManager, or adds a new one.
     * executePendingTransactions runs the add immediately, so a later lookup in the same activity
     * finds it instead of adding a second fragment; commitAllowingStateLoss lets the add go
     * through even after state has been saved.
     */
    private fun installFragmentIfNeeded(hostActivity: Activity): RedPacketGuardFragment {
        val fm = hostActivity.fragmentManager
        return (fm.findFragmentByTag(TAG_FRAGMENT)
                as RedPacketGuardFragment?)
            ?: RedPacketGuardFragment().also { fragment ->
                fm.beginTransaction().add(fragment, TAG_FRAGMENT)
                    .commitAllowingStateLoss()
                fm.executePendingTransactions()
            }
    }

    /**
     * Returns true only when a UI was built and show() did not throw. It checks in order: an
     * existing UI, isWorking, ad readiness, and the once-only rule for type 221. Example: type 5,
     * ad not ready, canOpen true: it starts an ad load and returns false; with canOpen false it
     * goes on and shows the UI without a ready video. protocol!! throws if init never ran.
     */
    fun tryShowRedPacket(
        hostActivity: AppCompatActivity,
        canOpen: Boolean,
        uiCallback: RedPacketUiCallback,
        type: Int,
        viewContainer: FrameLayout? = null,
        autoOpen: Boolean = false
    ): Boolean {
        if (DebugConfig.DEBUG) {
            Log.d(
                TAG,
                "tryShowRedPacket() called  with: hostActivity = [$hostActivity], canOpen = [$canOpen], uiCallback = [$uiCallback], newUserGuide = $type"
            )
        }

        //确保fragment已经安装
        val rpf = installFragmentIfNeeded(hostActivity)

        //若已有弹窗，则不再弹出红包弹窗
        if (rpf.currentDialog != null) {
            if (DebugConfig.DEBUG) {
                Log.w(TAG, "tryShowRedPacket: dialog still exists!")
            }
            return false
        }

        //未工作状态
        if (!isWorking) {
            if (DebugConfig.DEBUG) {
                Log.w(TAG, "tryShowRedPacket: isWorking false!")
            }
            return false
        }

        // Ready means the ad is loaded and canShowVideo allows a video, which also needs init to
        // have finished with code 200.
        val rewardVideoLoaded = get().isRewardAdLoaded() && canShowVideo();
        if (DebugConfig.DEBUG) {
            Log.i(
                TAG,
                "tryShowRedPacket rewardVideoLoaded = ${get().isRewardAdLoaded()}, canShowVideo = ${canShowVideo()}"
            );
        }
        //非新人红包环节，则如果视频没有准备好，则发起一次视频准备
        if (type != 221 && !rewardVideoLoaded) {
            //加载视频广告
            get().loadRewardAd(hostActivity)
            if (DebugConfig.DEBUG) {
                Log.w(TAG, "tryShowRedPacket: load ad...")
            }
            //视频没有准备好，则不显示页面；否则依然弹出红包窗口
            if (canOpen) {
                return false
            }
        }

        //新用户引导仅可出现一次
        if (type == 221 && RedPacketSettings.isNewUserGuideShown) {
            if (DebugConfig.DEBUG) {
                Log.w(TAG, "tryShowRedPacket: new user guide shown before! ignored.")
            }
            return false
        }

        if (DebugConfig.DEBUG) {
            Log.d(TAG, "tryShowRedPacket: A1")
        }

        //实例化弹窗UI
        if (viewContainer == null) {
            //创建弹窗UI
            rpf.currentDialog = object : RedPacketDialogUi(
                hostActivity,
                protocol!!,
                canOpen,
                uiCallback,
                type,
                autoOpen
            ) {
                // Clearing the fragment's reference is what lets the next tryShowRedPacket pass
                // its first check; the ad reload prepares a video for that next show.
                override fun onDismiss() {
                    super.onDismiss()

                    //清空页面引用
                    rpf.currentDialog = null

                    //重新加载视频，以便下次使用
                    get().loadRewardAd(hostActivity)
                }
            }
        } else {
            //创建视图UI
            rpf.currentDialog = object : RedPacketViewUi(
                hostActivity,
                viewContainer,
                protocol!!,
                canOpen,
                uiCallback,
                type,
                autoOpen
            ) {
                // Same cleanup as the dialog variant; without it, every later show on this
                // activity would be refused.
                override fun onDismiss() {
                    super.onDismiss()

                    //清空页面引用
                    rpf.currentDialog = null

                    //重新加载视频，以便下次使用
                    get().loadRewardAd(hostActivity)
                }
            }
        }

        //弹出
        try {
            // If show throws, the reference is dropped, so the failed UI does not block later
            // attempts.
            rpf.currentDialog!!.show()
        } catch (e: Exception) {
            //失败
            rpf.currentDialog = null
            if (DebugConfig.DEBUG) {
                Log.e(TAG, "tryShowRedPacket: ERROR", e)
            }
            return false
        }
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "tryShowRedPacket: A4")
        }
        return true
    }

    /**
     * Copies the server's total and credit, and sets the redraw flag only when the status equals
     * STATUS_RED_REACH_ING.
     */
    internal fun refreshContextData(response: CoinReward) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "update() called  with: response = [$response]")
        }
        balance = response.total
        currentReward = response.credit
        isRedrawOngoing = (response.status == BaseConfig.STATUS_RED_REACH_ING)
    }

    /**
     * Same update for the CoinRewardResult response type.
     */
    internal fun refreshContextData(response: CoinRewardResult) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "update() called  with: response = [$response]")
        }
        balance = response.total
        currentReward = response.credit
        isRedrawOngoing = (response.status == BaseConfig.STATUS_RED_REACH_ING)
    }

    /**
     * Goes through installFragmentIfNeeded, so it may attach the guard fragment as a side effect.
     */
    fun dismissDialog(hostActivity: AbsActivity) {
        val rpf = installFragmentIfNeeded(hostActivity)
        rpf.dismissDialog()
    }

    fun isShowing(hostActivity: AbsActivity): Boolean {
        val rpf = installFragmentIfNeeded(hostActivity)
        return rpf.isShowing()
    }

    /**
     * baseUrl must not end with "/", and debug builds throw if it does. The URL and protocol are
     * set only on the first call, while bus registration and createUser run on every call.
     */
    @Synchronized
    fun init(context: Context, baseUrl: String) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "init() called  with: context = [$context], baseUrl = [$baseUrl]", RuntimeException())
        }
        //url 以 / 结尾是错误的
        if (DebugConfig.DEBUG && baseUrl.endsWith("/")) {
            throw IllegalArgumentException()
        }

        //初始化
        if (!initInvoked) {
            // The flag is set before the protocol is built, so later calls skip this block even if
            // construction failed.
            initInvoked = true

            //设置资源服务器
            RedPacketConstant.BASE_URL = baseUrl

            //初始化协议栈
            protocol = RedPacketProtocol(context)
        }

        //注册事件监听
        bus.register(this)

        //创建新用户
        protocol!!.createUser()
    }

    /**
     * EventBus delivers this on the main thread, so the callback list and the flags are touched
     * there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRedPacketEvent(event: BusEvent) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "onRedPacketEvent() called  with: event = [$event]")
        }

        when (event.event) {
            8800005 -> {
                initCompletedCode = event.get() as Int
                initCompletedMessage = event.args2 as String?
                if (DebugConfig.DEBUG) {
                    Log.d(
                        TAG,
                        "RedPacketContext::initCompleted::set() called code = $initCompletedCode, message = $initCompletedMessage"
                    )
                }
                //通知已经等待的业务方
                val cbks = initCompleteCallbacks.toList()
                // Iterating a copy of the list, cleared first, lets a callback add or remove
                // entries without disturbing the loop; each waiting callback fires once.
                initCompleteCallbacks.clear()
                for (cbk in cbks) {
                    cbk.invoke(
                        RedPacketConstant.NetCode.isSucceed(initCompletedCode!!),
                        initCompletedCode!!,
                        initCompletedMessage
                    )
                }
            }
            8800006 -> {
                // The new balance may arrive as any Number, but the old balance must be an Int for
                // the cast.
                val newBalance = (event.get() as Number).toInt()
                val oldBalance = event.args2 as Int
                if (DebugConfig.DEBUG) {
                    Log.i(TAG, "onRedPacketEvent: newBalance = $newBalance, oldBalance = $oldBalance")
                }
                //首次更新时不提示
                if (!firstBalanceUpdate) {
                    //若余额为零，则不提示
                    if (oldBalance >= 1 && newBalance > oldBalance) {
                        // Example: old 100, new 150 shows 150 with a gain of 50; old 0, new 50
                        // shows nothing, and old 100, new 80 shows nothing.
                        RedPacketUtils.showBalanceNotification(newBalance, newBalance - oldBalance)
                    }
                }
                //消除首次标记
                firstBalanceUpdate = false
            }
        }
    }

    /**
     * Only the exact code 200 counts; null, before any result arrives, gives false.
     */
    internal fun isInitCompleted(): Boolean {
        //初始化成功
        return initCompletedCode == 200
    }

    /**
     * Requires a finished init and more than zero remaining videos from RedPacketSettings.
     */
    fun canShowVideo(): Boolean {
        val result = isInitCompleted() && RedPacketSettings.videoCountRemain() > 0
        if (DebugConfig.DEBUG) {
            Log.d(
                TAG,
                "canShowVideo() returned: result = $result, isInitCompleted() = ${isInitCompleted()}, RedPacketSettings.videoCountRemain() = ${RedPacketSettings.videoCountRemain()}"
            )
        }
        return result
    }

    private var initInvoked = false
    /**
     * Callbacks waiting for event 8800005; the list is emptied when that event arrives.
     */
    private val initCompleteCallbacks = arrayListOf<(Boolean, Int, String?) -> Unit>()

    /**
     * If the result is already known, the callback runs synchronously. Otherwise it is queued, and
     * it is removed when the owner is destroyed, so it does not fire for a dead host.
     */
    fun notifyInitComplete(owner: LifecycleOwner, callback: (Boolean, Int, String?) -> Unit) {
        //已经初始化完成
        if (initCompletedCode != null) {
            callback(
                RedPacketConstant.NetCode.isSucceed(initCompletedCode!!),
                initCompletedCode!!,
                initCompletedMessage
            )
            return
        }
        //等待初始化完成
        else {
            //关联宿主生命周期
            val observer = ComponentLifecycleAdapter(object : ComponentLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    super.onDestroy(owner)
                    removeInitCompleteCallback(callback)
                }
            })
            //添加回调
            initCompleteCallbacks.add(callback)
            //开始追踪生命周期
            owner.lifecycle.addObserver(observer)
        }
    }

    /**
     * Removes the first equal entry; if the callback already fired, the list no longer holds it
     * and nothing changes.
     */
    private fun removeInitCompleteCallback(callback: (Boolean, Int, String?) -> Unit) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "removeInitCompleteCallback() called  with: callback = [$callback]", RuntimeException())
        }
        initCompleteCallbacks.remove(callback)
    }

    /**
     * This method and the two after it delegate to the AdHelper singleton, which owns the
     * reward-ad state.
     */
    fun loadRewardAd(activity: Activity) {
        AdHelper.getInstance().loadRewardAd(activity)
    }

    fun isRewardAdLoaded(): Boolean {
        return AdHelper.getInstance().isLoadedRewardAd
    }

    fun showRewardAd(
        hostActivity: AppCompatActivity,
        rewardListener: AdHelper.AdRewardListener? = null
    ) {
        AdHelper.getInstance().showRewardAd(hostActivity, rewardListener)
    }
}
