/*
 * Abstract, process-wide ad context that registers itself as the application's activity lifecycle
 * listener and becomes the singleton returned by get() once init runs. Its companion also keeps a
 * registry that maps ad names to string-array resources of unit ids, along with shared mutable
 * flags and callbacks for the main and locker activities. Subclasses are expected to call init
 * exactly once before anything calls get().
 */
package inx.ad

import android.app.Activity
import android.app.Application
import android.os.Bundle
import inx.app.AbsActivityLifecycleCallbacks
import inx.app.BaseApp
import inx.common.utils.CommonUtils

private const val TAG = "core.ad.context"

abstract class CoreAdContext : AbsActivityLifecycleCallbacks() {

    /**
     * If idTypeResId is not given, it defaults to AD_SOURCE_ANY_THINK, which is 99.
     */
    data class AdIdConfig(
        val name: String,
        val idArrayResId: Int,
        val idTypeResId: Int = AdConfig.AD_SOURCE_ANY_THINK
    )



    companion object {

        /**
         * Registering the same name again replaces the earlier config but keeps its original
         * position in the linked map.
         */
        fun registerAdIdConfig(adIdConfig: AdIdConfig) {
            adIdConfigMap[adIdConfig.name] = adIdConfig
        }

        /**
         * The first id of the array registered under [adName], or "" when none is.
         */
        fun getAdUnitId(adName: String): String {
            val config = adIdConfigMap[adName] ?: return ""
            return BaseApp.get().resources.getStringArray(config.idArrayResId).firstOrNull() ?: ""
        }




        private val adIdConfigMap = linkedMapOf<String, AdIdConfig>()
        private var instance: CoreAdContext? = null
        @Synchronized
        fun get(): CoreAdContext {
            // Until init has assigned instance, this throws NullPointerException instead of
            // returning null.
            return instance ?: throw NullPointerException()
        }

        var mainActivityStarted: Boolean = false
        var mainActivityResumed: Boolean = false

        var lockerActivityStarted: Boolean = false
        var lockerActivityResumed: Boolean = false
        var lockerUnlockCallback: ((Activity, Boolean) -> Unit)? = null
        var lockerUnlockCallback2: ((Activity) -> Boolean)? = null
        var lockerResumeCallback: ((Activity) -> Boolean)? = null
        var guideCallback: ((Boolean) -> Unit)? = null
        var lastShowDayDreamTimestamp: Long = 0L
    }


    /**
     * The getter returns true only when the stored flag is true and CommonUtils.isTimeout reports
     * that 2000L has passed since lastShowDayDreamTimestamp; if the stored flag is false, the
     * result is false regardless of time.
     */
    var canShowHomeBackAd = true
        get() {
            return field && CommonUtils.isTimeout(lastShowDayDreamTimestamp, 2000L)
        }

    open fun init(app: Application) {
        // The check runs before registration, so a second init fails here without registering the
        // callbacks twice.
        CommonUtils.trueOrThrow(null == instance)
        app.registerActivityLifecycleCallbacks(this)
        // The instance is assigned last, so get() works only after registration has completed.
        instance = this
    }


    /**
     * These overrides only delegate to super, which leaves subclasses as the place to add
     * per-activity behaviour.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        super.onActivityCreated(activity, savedInstanceState)
    }

    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        super.onActivityPaused(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        super.onActivityStopped(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        super.onActivityDestroyed(activity)
    }


}
