/*
 * Central constants for the ad layer: remote-config key names, module types and flag bits, ad
 * source ids, AdChoices corners, orientations, cache limits and intent names. Most values are
 * compile-time constants. DEFAULT_SOURCE, DEBUG and AD_CACHE_MAX_BIND_COUNT are read at runtime
 * from fields instead. Only DEFAULT_SOURCE can be reassigned from outside the object.
 */
package inx.ad

import android.text.format.DateUtils

object AdConfig {

    /**
     * The AdSources annotation has SOURCE retention, so it marks intent only and does not stop
     * other ints from being assigned to this mutable field.
     */
    @AdSources
    @JvmField
    var DEFAULT_SOURCE = AD_SOURCE_ADMOB

    @JvmField
    val DEBUG = false
    /**
     * The private setter means only code inside AdConfig can change this value.
     */
    var AD_ID_TEST = "test"
        private set
    const val FORCE_PURCHASED = false

    const val LOADING_STATE_IDLE = 20001
    const val LOADING_STATE_LOADING = 20002

    /**
     * 45 minutes expressed in milliseconds, which is 2,700,000.
     */
    const val AD_CACHE_MAX_CACHING_DURATION = 45 * DateUtils.MINUTE_IN_MILLIS
    const val AD_CACHE_MAX_BIND_DURATION = 800L
    val AD_CACHE_MAX_BIND_COUNT = 2

    const val FORCE_ADD_TEST_DEVICES = true

    const val REMOTE_CONFIG_NAME = "ad"

    const val KEY_INDEX = "k(*238"
    const val KEY_MODULE_NAME = "name"
    const val KEY_MODULE_ENABLED = "ena"
    const val KEY_MODULE_ADCHOICES_PLACEMENT = "adcpl"
    const val KEY_MODULE_AD_SOURCE = "src"
    const val KEY_MODULE_TYPE = "type"
    const val KEY_MODULE_SUB_NAMES = "subns"
    const val KEY_MODULE_UNIT_ID = "adid"
    const val KEY_MODULE_DEEP_LINK = "deeplk"
    const val KEY_MODULE_INTERVAL = "itv"
    const val KEY_MODULE_ORIENTATION = "orntt"
    const val KEY_MODULE_FLAGS = "flags"

    const val KEY_CACHE_BIND_COUNT = "ccbc"
    const val KEY_CACHE_BIND_DURATION = "ccbd"
    const val KEY_CACHE_CACHING_DURATION = "cccd"

    /**
     * This flag shares the bit value 1 with FLAG_AD_MODULE_IGNORE_LIFECYCLE_CHANGE further down.
     */
    const val FLAGS_AD_MODULE_BLIND_LOADING = 0x01

    const val MODULE_TYPE_STANDALONE = 0
    const val MODULE_TYPE_PARALLEL = 1
    const val MODULE_TYPE_SERIAL = 2
    const val MODULE_TYPE_GROUPED_PARALLEL = 3
    const val MODULE_TYPE_GROUPED_SERIAL = 4

    /**
     * The four corners are numbered clockwise, starting from the top left.
     */
    const val ADCHOICES_TOP_LEFT = 0
    const val ADCHOICES_TOP_RIGHT = 1
    const val ADCHOICES_BOTTOM_RIGHT = 2
    const val ADCHOICES_BOTTOM_LEFT = 3

    const val ORIENTATION_ANY = 0
    const val ORIENTATION_PORTRAIT = 1
    const val ORIENTATION_LANDSCAPE = 2

    const val AD_EVENT_UNKNOWN = 0

    // ad sources
    const val AD_SOURCE_UNKNOWN = AD_EVENT_UNKNOWN
    const val AD_SOURCE_ADMOB = 2
    const val AD_SOURCE_FACEBOOK = 1
    const val AD_SOURCE_PANGOLIN = 15

    const val AD_SOURCE_ANY_THINK = 99

    @Retention(AnnotationRetention.SOURCE)
    annotation class AdSources

    const val AD_RECYCLE_ENABLED = false

    const val INTENT_ACTION_AD_EVENT = "acae113"
    const val INTENT_EXTRA_EVENT = "ee1"

    // default module names
    const val MODULE_NAME_DEFAULT_SERIAL = "m_name_s"
    const val UNIT_ID_DEFAULT_SERIAL = "unit_id_s"
    const val MODULE_NAME_DEFAULT_PARALLEL = "m_name_p"
    const val UNIT_ID_DEFAULT_PARALLEL = "unit_id_p"


    /**
     * These are single-bit masks meant to be OR-ed together; for example, ALLOW_VIDEOS or
     * AUTO_LOAD_WHEN_RESUME gives 6.
     */
    const val FLAG_AD_MODULE_IGNORE_LIFECYCLE_CHANGE = 1 shl 0
    const val FLAG_AD_MODULE_AUTO_LOAD_WHEN_RESUME = 1 shl 1
    const val FLAG_AD_MODULE_ALLOW_VIDEOS = 1 shl 2
    const val FLAG_AD_MODULE_ALLOW_CALLBACK_REDIRECTING = 1 shl 3
    const val FLAG_AD_MODULE_SIMULATE_REWARD_WHEN_AD_OPEN = 1 shl 4
}
