/*
 * Checks the round trip of JsonConverterFactory through a Retrofit instance that never sends a
 * request. The request converter must emit text that AesUtils.decryptWithAES turns back into the
 * body's JSON. The response converter must accept both that encrypted text and the plain JSON and
 * yield an equal object.
 */
package earn.money.net

import android.os.vo.CoinReward
import android.os.vo.CommRespone
import com.google.gson.reflect.TypeToken
import earn.money.core.RedPacketConstant
import okhttp3.MediaType
import okhttp3.ResponseBody
import okio.Buffer
import org.junit.Assert.assertEquals
import org.junit.Test
import mango.db.AppTest

class JsonConverterFactoryTest : AppTest() {
    private val retrofit = retrofit2.Retrofit.Builder().baseUrl("http://127.0.0.1/")
        .addConverterFactory(JsonConverterFactory.create()).build()
    private val type = object : TypeToken<CommRespone<CoinReward>>() {}.type

    @Test
    fun requestIsEncryptedAndResponseDecodesEncryptedOrPlainJson() {
        val body = CommRespone(200, null, CoinReward(5, 525, "ok"))
        val request = retrofit.requestBodyConverter<Any>(type, emptyArray(), emptyArray())
        // Writes the request body into an okio Buffer to get the exact text the converter would
        // send.
        val sent = Buffer().also { request.convert(body)!!.writeTo(it) }.readUtf8()
        val json = AesUtils.decryptWithAES(RedPacketConstant.KEY, sent)!!
        assertEquals(525, com.google.gson.Gson().fromJson<CommRespone<CoinReward>>(json, type).data!!.total)

        val response = retrofit.responseBodyConverter<Any>(type, emptyArray())
        val media = MediaType.parse("application/json")
        val decoded = response.convert(ResponseBody.create(media, sent)) as CommRespone<*>
        assertEquals(body, decoded)
        // Feeding it the decrypted JSON as well shows that the response converter also reads
        // unencrypted JSON.
        val plain = response.convert(ResponseBody.create(media, json)) as CommRespone<*>
        assertEquals(body, plain)
    }
}
