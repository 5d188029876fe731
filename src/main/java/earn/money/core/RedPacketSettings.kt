/*
 * Exposes stored red-packet user state as properties backed by LocalSettings preferences. Each
 * setter compares against its own getter and writes only on change, so assigning the same value
 * again costs no write. coinBalance also posts a bus event carrying the new and old balance. The
 * token is the one value kept in memory once it is set. The daily counters come in current,
 * maximum and date groups that RedPacketProtocol fills from server replies.
 */
package earn.money.core

import earn.money.DebugConfig
import earn.money.utils.LocalSettings

import inx.common.bus.BusEvent
import inx.settings.AppSettings
import inx.utils.Log

private const val TAG = "redPacket.user.settings"

object RedPacketSettings {

    /**
     * On a change, the value is stored and bus event 8800006 is posted with the new balance, plus
     * the previous one in args2. For example, going from 120 to 150 posts 150 with args2 = 120.
     * Zero or negative values are still stored; debug builds also log them with a stack trace.
     */
    var coinBalance: Int
        get() = LocalSettings.getPreference(LocalSettings.KEY.COIN_BALANCE, 0)
        set(value) {
            val old = coinBalance
            if (coinBalance != value) {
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

                LocalSettings.addPreference(LocalSettings.KEY.COIN_BALANCE, value)

                RedPacketContext.get().bus.also {
                    it.post(BusEvent.of(8800006, value).also {
                        it.args2 = old
                    })
                }
            }
        }

    var isNewUser: Boolean
        get() = LocalSettings.getPreference(LocalSettings.KEY.NEW_USER, false)
        set(value) {
            if (isNewUser != value) {
                LocalSettings.addPreference(LocalSettings.KEY.NEW_USER, value)
            }
        }

    /**
     * Reads as empty when unset, and RedPacketProtocol treats empty as missing and generates a new
     * value.
     */
    var uuid: String
        get() = LocalSettings.getPreference(LocalSettings.KEY.UUID, "")!!
        set(value) {
            if (uuid != value) {
                LocalSettings.addPreference(LocalSettings.KEY.UUID, value)
            }
        }

    /**
     * Filled only by the setter. Until a token is assigned in this process, the getter reads the
     * preference on each call; once one is assigned, the in-memory copy is returned instead.
     */
    private var cachedToken: String? = null

    var token: String
        get() {
            if (cachedToken != null) {
                return cachedToken!!
            }
            return LocalSettings.getPreference(LocalSettings.KEY.TOKEN, "")!!
        }
        set(value) {
            if (token != value) {
                cachedToken = value
                LocalSettings.addPreference(LocalSettings.KEY.TOKEN, value)
            }
        }

    var deviceId: String
        get() = LocalSettings.getPreference(LocalSettings.KEY.DEVICE_ID, "")!!
        set(value) {
            if (deviceId != value) {
                LocalSettings.addPreference(LocalSettings.KEY.DEVICE_ID, value)
            }
        }

    var id: String
        get() = LocalSettings.getPreference(LocalSettings.KEY.USER_ID, "") ?: ""
        set(value) {
            if (id != value) {
                LocalSettings.addPreference(LocalSettings.KEY.USER_ID, value)
            }
        }

    /**
     * Stores the time the guide was first marked shown and reads true when that timestamp is
     * non-zero. Assigning false does nothing, and assigning true again overwrites the timestamp.
     */
    var isNewUserGuideShown: Boolean
        get() {
            return LocalSettings.getPreference(LocalSettings.KEY.NEW_USER_GUIDE_TIMESTAMP, 0L) != 0L
        }
        set(value) {
            if (value) {
                LocalSettings.addPreference(LocalSettings.KEY.NEW_USER_GUIDE_TIMESTAMP, System.currentTimeMillis())
            }
        }

    /**
     * Computed as maximum minus current, so it goes negative if current passes the maximum: for
     * example, maximum 5 and current 6 give -1.
     */
    fun videoCountRemain(): Int {
        return videoCountMaximum - videoCountCurrent
    }

    fun luckyWheelCountRemain(): Int {
        return luckyWheelCountMaximum - luckyWheelCountCurrent
    }

    /**
     * Read from remote config key rp_ocpt on every access, defaulting to 1.
     */
    val openCountPerTime: Int
        get() = AppSettings.getRemote().readInt("rp_ocpt", 1)

    /**
     * Defaults to 20 while the other maximums default to 0, so before any server reply
     * luckyWheelCountRemain gives 20 and videoCountRemain gives 0.
     */
    var luckyWheelCountMaximum: Int
        get() = LocalSettings.getPreference(LocalSettings.KEY.LUCK_COUNT_MAX, 20)
        set(value) {
            if (luckyWheelCountMaximum != value) {
                LocalSettings.addPreference(LocalSettings.KEY.LUCK_COUNT_MAX, value)
            }
        }

    var videoCountMaximum: Int
        get() = LocalSettings.getPreference(LocalSettings.KEY.VIDEO_COUNT_MAX, 0)
        set(value) {
            if (videoCountMaximum != value) {
                LocalSettings.addPreference(LocalSettings.KEY.VIDEO_COUNT_MAX, value)
            }
        }

    var videoCountCurrent: Int
        get() = LocalSettings.getPreference(LocalSettings.KEY.VIDEO_COUNT_CURRENT, 0)
        set(value) {
            if (videoCountCurrent != value) {
                LocalSettings.addPreference(LocalSettings.KEY.VIDEO_COUNT_CURRENT, value)
            }
        }

    var luckyWheelCountCurrent: Int
        get() = LocalSettings.getPreference(LocalSettings.KEY.LUCK_COUNT_CURRENT, 0)
        set(value) {
            if (luckyWheelCountCurrent != value) {
                LocalSettings.addPreference(LocalSettings.KEY.LUCK_COUNT_CURRENT, value)
            }
        }

    /**
     * The date strings are written in DateUtils.FORMAT_YEAR_MONTH_DAY by RedPacketProtocol; empty
     * means never set.
     */
    var luckyWheelCountDate: String
        get() = LocalSettings.getPreference(LocalSettings.KEY.LUCK_GO_DATE, "")!!
        set(value) {
            if (luckyWheelCountDate != value) {
                LocalSettings.addPreference(LocalSettings.KEY.LUCK_GO_DATE, value)
            }
        }

    var videoCountDate: String
        get() = LocalSettings.getPreference(LocalSettings.KEY.VIDEO_REWARD_DATE, "")!!
        set(value) {
            if (videoCountDate != value) {
                LocalSettings.addPreference(LocalSettings.KEY.VIDEO_REWARD_DATE, value)
            }
        }

    var luckyBonusCountDate: String
        get() = LocalSettings.getPreference(LocalSettings.KEY.LUCK_BONUS_DATE, "")!!
        set(value) {
            if (luckyBonusCountDate != value) {
                LocalSettings.addPreference(LocalSettings.KEY.LUCK_BONUS_DATE, value)
            }
        }

    var luckyBonusCountMaximum: Int
        get() = LocalSettings.getPreference(LocalSettings.KEY.LUCKY_BONUS_COUNT_MAX, 0)
        set(value) {
            if (luckyBonusCountMaximum != value) {
                LocalSettings.addPreference(LocalSettings.KEY.LUCKY_BONUS_COUNT_MAX, value)
            }
        }

    var luckyBonusCountCurrent: Int
        get() = LocalSettings.getPreference(LocalSettings.KEY.LUCKY_BONUS_COUNT_CURRENT, 0)
        set(value) {
            if (luckyBonusCountCurrent != value) {
                LocalSettings.addPreference(LocalSettings.KEY.LUCKY_BONUS_COUNT_CURRENT, value)
            }
        }
}
