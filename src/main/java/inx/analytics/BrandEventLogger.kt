/*
 * Tags events with the device brand and SDK level, and logs each event twice: once by name and
 * once with the brand appended, for example event_vivo.
 */
package inx.analytics

import android.os.Build

import inx.phone.PhoneTypeUtils

private const val TAG = "core.event.logger.brand"

/**
 * 根据不同品牌的机器输入对应的埋点数据
 */
object BrandEventLogger {

    /**
     * Filled on the first brand read and reused afterwards.
     */
    private var cachedBrand: String? = null

    fun logEventWithBrand(eventLogger: EventLogger, event: String) {
        logEventWithBrand(eventLogger, event, EventParams())
    }

    /**
     * Writes devbrand and sdk into the caller's params object, so those keys stay set on it after
     * the call.
     */
    fun logEventWithBrand(eventLogger: EventLogger, event: String, params: EventParams) {
        val brand = brand
        params.set("devbrand", brand)
        params.set("sdk", Build.VERSION.SDK_INT)
        eventLogger.logEvent(event, params)
        eventLogger.logEvent(event + "_" + brand, params)
    }

    /**
     * Checks run in order, the first match wins, and devices matching none get other1.
     */
    private val brand: String
        get() {
            if (null == cachedBrand) {
                cachedBrand = when {
                    PhoneTypeUtils.isVivo() -> {
                        "vivo"
                    }
                    PhoneTypeUtils.isOppo() -> {
                        "oppo"
                    }
                    PhoneTypeUtils.isHuaweiOriginal() -> {
                        "huawei"
                    }
                    PhoneTypeUtils.isHuaweiHonor() -> {
                        "honor"
                    }
                    PhoneTypeUtils.isXiaomi() -> {
                        "xiaomi"
                    }
                    else -> {
                        "other1"
                    }
                }
            }

            return cachedBrand!!
        }
}
