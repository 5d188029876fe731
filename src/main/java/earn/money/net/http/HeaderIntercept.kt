/*
 * Interceptor that rebuilds every outgoing request with device, connection and token headers, then
 * forwards it down the OkHttp chain.
 */
package earn.money.net.http

import android.os.Build

import earn.money.core.RedPacketSettings

import okhttp3.Interceptor
import okhttp3.Response

class HeaderIntercept : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
                .addHeader("User-Agent", "Android Client/1.0(${Build.MODEL};Android ${Build.VERSION.SDK_INT})")
                .addHeader("Connection", "close")
                .addHeader("token", RedPacketSettings.token)
                .addHeader("salt", "")
                .build()
        return chain.proceed(request)
    }
}
