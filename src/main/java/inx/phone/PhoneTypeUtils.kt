/*
 * Device checks that compare android.os.Build.MANUFACTURER or BRAND against fixed names, ignoring
 * case; each call reads the Build fields again and no state is kept.
 */
package inx.phone

import android.os.Build

/**
 * The device's maker and brand, from android.os.Build.
 */
object PhoneTypeUtils {
    /**
     * Made by Huawei, which covers both Huawei and Honor branded devices.
     */
    fun isHuaweiManufactured(): Boolean = Build.MANUFACTURER.equals("HUAWEI", ignoreCase = true)

    fun isHuaweiOriginal(): Boolean = isHuaweiManufactured() && Build.BRAND.equals("HUAWEI", ignoreCase = true)

    /**
     * Checks only the brand, so the result does not depend on the manufacturer field.
     */
    fun isHuaweiHonor(): Boolean = Build.BRAND.equals("HONOR", ignoreCase = true)

    fun isXiaomi(): Boolean = Build.MANUFACTURER.equals("Xiaomi", ignoreCase = true)

    fun isVivo(): Boolean = Build.MANUFACTURER.equals("vivo", ignoreCase = true)

    fun isOppo(): Boolean = Build.MANUFACTURER.equals("OPPO", ignoreCase = true)
}
