/*
 * Plugs Gson into Retrofit so that request bodies are serialized then encrypted and response
 * bodies are decrypted then parsed, using one shared Gson instance.
 */
package earn.money.net

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

private const val TAG = "net.protocol.enc"

/**
 * Gson bodies, AES-encoded on the way out and decoded on the way in.
 */
class JsonConverterFactory private constructor(private val gson: Gson) : Converter.Factory() {

    companion object {
        fun create(): JsonConverterFactory = JsonConverterFactory(Gson())
    }

    /**
     * A converter is returned for every type, so Retrofit never falls through to a later factory
     * for bodies.
     */
    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> =
        JsonResponseBodyConverter(gson, adapter(type))

    override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>, methodAnnotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, RequestBody> =
        JsonRequestBodyConverter(gson, adapter(type))

    /**
     * The cast erases the element type, so one adapter serves both generic converters.
     */
    @Suppress("UNCHECKED_CAST")
    private fun adapter(type: Type): TypeAdapter<Any> = gson.getAdapter(TypeToken.get(type)) as TypeAdapter<Any>
}
