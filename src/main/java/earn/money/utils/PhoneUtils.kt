/*
 * Reads device facts for the money module: the Wi-Fi interface's hardware address, and a country
 * code taken from the SIM, the network or the locale, in that order.
 */
package earn.money.utils

import android.content.Context
import android.telephony.TelephonyManager

import java.net.NetworkInterface
import java.util.Locale

/**
 * Private, so it is visible only within this file.
 */
private const val TAG = "PhoneUtil"

object PhoneUtils {

    /**
     * The Wi-Fi interface's hardware address as "aa:bb:cc:dd:ee:ff", or null when it cannot be
     * read.
     */
    val macAddress: String?
        get() = try {
            // Null comes from any enumeration failure, a missing wlan0 or an interface with no
            // address; each byte prints as two lower-case hex digits.
            NetworkInterface.getNetworkInterfaces()?.toList()
                ?.firstOrNull { it.name.equals("wlan0", true) }
                ?.hardwareAddress
                ?.joinToString(":") { String.format("%02x", it) }
        } catch (e: Exception) {
            null
        }

    /**
     * The SIM's country as an upper-case ISO code, else the network's, else the locale's.
     */
    fun getCurrentCountrySimpleName(context: Context): String {
        // When there is no telephony service, tm is null, so both lookups fall through to the
        // locale.
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        val country = tm?.simCountryIso.takeUnless { it.isNullOrEmpty() }
            ?: tm?.networkCountryIso.takeUnless { it.isNullOrEmpty() }
            ?: Locale.getDefault().country
        // Locale.US makes the casing independent of the default locale, so "in" becomes "IN" even
        // under a Turkish locale.
        return country.uppercase(Locale.US)
    }
}
