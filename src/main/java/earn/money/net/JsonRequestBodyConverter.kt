/*
 * Turns an outgoing value into JSON with the Gson adapter, encrypts it with the shared key and
 * sends the Base64 text as the request body.
 */
package earn.money.net

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import earn.money.DebugConfig
import earn.money.core.RedPacketConstant
import inx.utils.Log
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Converter

class JsonRequestBodyConverter<T>(private val gson: Gson, private val adapter: TypeAdapter<T>) : Converter<T, RequestBody> {

    companion object {
        private val MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8")
    }

    override fun convert(value: T): RequestBody {
        val json:String=adapter.toJson(value)
        if(DebugConfig.DEBUG) Log.d("net.protocol.enc","<ENCODE>"+json)
        // If encryption fails it returns null and the !! below throws, which aborts the request
        // rather than sending plain JSON.
        val encoded = encode(json)
        return RequestBody.create(MEDIA_TYPE, encoded!!)    }
    private fun encode(json:String):String? {
        return AesUtils.encryptWithAES(RedPacketConstant.KEY, json)
    }
}
