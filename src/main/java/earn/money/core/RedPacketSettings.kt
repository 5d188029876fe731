package earn.money.core

import earn.money.DebugConfig
import earn.money.utils.LocalSettings

import inx.common.bus.BusEvent
import inx.settings.AppSettings
import inx.utils.Log

private const val TAG = "redPacket.user.settings"

/**
 * Each property reads or writes one LocalSettings key on every access. Most setters skip the write
 * when the value is unchanged.
 */
object RedPacketSettings {

    var coinBalance: Int
        get() = LocalSettings.getPreference("rp4", 0)
        set(value) {
            // Read before the write so the bus event can carry both the new and the previous
            // balance.
            val old = coinBalance
            if (coinBalance != value) {
                // A zero or negative balance is still stored. It is only logged, with a stack
                // trace, in debug builds.
                if (value <= 0) {
                    if (DebugConfig.DEBUG) {
                        Log.e(
                            TAG,
                            "setCoinBalance() called value = $value",
                            RuntimeException()
                        )
                    }
                }
                if (DebugConfig.DEBUG) {
                    Log.d(
                        TAG,
                        "coinBalance::set() called value = $value",
                        RuntimeException()
                    )
                }

                LocalSettings.addPreference("rp4", value)

                // Posted only when the balance actually changed. The value is the new balance and
                // args2 is the old one.
                RedPacketContext.get().bus.also {
                    it.post(BusEvent.of(8800006, value).also {
                        it.args2 = old
                    })
                }
            }
        }

    var isNewUser: Boolean
        get() = LocalSettings.getPreference("rp1", false)
        set(value) {
            if (isNewUser != value) {
                LocalSettings.addPreference("rp1", value)
            }
        }

    var uuid: String
        get() = LocalSettings.getPreference("rp7", "")!!
        set(value) {
            if (uuid != value) {
                LocalSettings.addPreference("rp7", value)
            }
        }

    /**
     * Filled only by the setter, so until the first set in this process every read goes to
     * storage.
     */
    private var cachedToken: String? = null

    var token: String
        get() {
            if (cachedToken != null) {
                return cachedToken!!
            }
            return LocalSettings.getPreference("rp6", "")!!
        }
        set(value) {
            // The comparison goes through the getter, so an unchanged value leaves both the cache
            // and storage untouched.
            if (token != value) {
                cachedToken = value
                LocalSettings.addPreference("rp6", value)
            }
        }

    var deviceId: String
        get() = LocalSettings.getPreference("rp5", "")!!
        set(value) {
            if (deviceId != value) {
                LocalSettings.addPreference("rp5", value)
            }
        }

    var id: String
        get() = LocalSettings.getPreference("rp3", "") ?: ""
        set(value) {
            if (id != value) {
                LocalSettings.addPreference("rp3", value)
            }
        }

    /**
     * Stores the time the guide was marked shown; zero means never shown.
     */
    var isNewUserGuideShown: Boolean
        get() {
            return LocalSettings.getPreference("rp9", 0L) != 0L
        }
        set(value) {
            // Setting false does nothing, so the flag cannot be cleared here. Setting true again
            // overwrites the stored time.
            if (value) {
                LocalSettings.addPreference("rp9", System.currentTimeMillis())
            }
        }

    fun videoCountRemain(): Int {
        return videoCountMaximum - videoCountCurrent
    }

    fun luckyWheelCountRemain(): Int {
        // Not clamped: a maximum of 20 with a current count of 23 gives -3.
        return luckyWheelCountMaximum - luckyWheelCountCurrent
    }

    /**
     * Remote setting that falls back to 1.
     */
    val openCountPerTime: Int
        get() = AppSettings.getRemote().readInt("rp_ocpt", 1)

    var luckyWheelCountMaximum: Int
        get() = LocalSettings.getPreference("k39", 20)
        set(value) {
            if (luckyWheelCountMaximum != value) {
                LocalSettings.addPreference("k39", value)
            }
        }

    var videoCountMaximum: Int
        get() = LocalSettings.getPreference("k38", 0)
        set(value) {
            if (videoCountMaximum != value) {
                LocalSettings.addPreference("k38", value)
            }
        }

    var videoCountCurrent: Int
        get() = LocalSettings.getPreference("k37", 0)
        set(value) {
            if (videoCountCurrent != value) {
                LocalSettings.addPreference("k37", value)
            }
        }

    var luckyWheelCountCurrent: Int
        get() = LocalSettings.getPreference("k40", 0)
        set(value) {
            if (luckyWheelCountCurrent != value) {
                LocalSettings.addPreference("k40", value)
            }
        }

    var luckyWheelCountDate: String
        get() = LocalSettings.getPreference("k41", "")!!
        set(value) {
            if (luckyWheelCountDate != value) {
                LocalSettings.addPreference("k41", value)
            }
        }

    var videoCountDate: String
        get() = LocalSettings.getPreference("k44", "")!!
        set(value) {
            if (videoCountDate != value) {
                LocalSettings.addPreference("k44", value)
            }
        }

    var luckyBonusCountDate: String
        get() = LocalSettings.getPreference("k43", "")!!
        set(value) {
            if (luckyBonusCountDate != value) {
                LocalSettings.addPreference("k43", value)
            }
        }

    var luckyBonusCountMaximum: Int
        get() = LocalSettings.getPreference("k46", 0)
        set(value) {
            if (luckyBonusCountMaximum != value) {
                LocalSettings.addPreference("k46", value)
            }
        }

    var luckyBonusCountCurrent: Int
        get() = LocalSettings.getPreference("k45", 0)
        set(value) {
            if (luckyBonusCountCurrent != value) {
                LocalSettings.addPreference("k45", value)
            }
        }
}
