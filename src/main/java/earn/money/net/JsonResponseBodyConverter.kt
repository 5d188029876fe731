/*
 * Reads a response body as text, decrypts it with the shared key and parses the result with the
 * Gson adapter, falling back to parsing the raw text.
 */
package earn.money.net

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import earn.money.DebugConfig
import earn.money.core.RedPacketConstant
import inx.utils.Log
import okhttp3.ResponseBody
import retrofit2.Converter

class JsonResponseBodyConverter<T> (private val mGson: Gson, private val adapter:TypeAdapter<T>) : Converter<ResponseBody,T>{

    override fun convert(responseBody: ResponseBody): T? {
        // string() consumes the body, so it is read only once, here.
        val response:String = responseBody.string()
        if (TextUtils.isEmpty(response)) {
            return adapter.fromJson(response)
        } else {
            val decoded = decode(response)
            if(DebugConfig.DEBUG) Log.d("net.protocol.enc","<DECODE>"+decoded)
            if (!TextUtils.isEmpty(decoded)) {
                return adapter.fromJson(decoded!!)
            } else {
                // Text that won't decrypt lands here and is parsed as it is; plain JSON starting
                // with a brace is one case, since it isn't valid Base64.
                return adapter.fromJson(response)
            }
        }
    }
    private fun decode(response:String):String?{
        return AesUtils.decryptWithAES(RedPacketConstant.KEY,response)
    }
}
