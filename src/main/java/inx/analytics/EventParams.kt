/*
 * Builds an insertion-ordered map of event parameters. Each named setter stores its value under a
 * fixed key, so calling code(1) and then name("x") gives {code=1, name=x}. A key that is set again
 * keeps its first position but takes the new value.
 */
package inx.analytics

/**
 * Parameters of a logged event. Every setter returns this object, so calls chain.
 */
class EventParams {
    private val params = LinkedHashMap<String, Any?>()

    /**
     * A null value is stored as well, not skipped.
     */
    operator fun set(key: String, value: Any?): EventParams {
        params[key] = value
        return this
    }

    fun code(code: Int): EventParams = set("code", code)

    /**
     * The milliseconds from [startTime] until now.
     */
    fun durationSince(startTime: Long): EventParams = set("duration", System.currentTimeMillis() - startTime)

    fun name(name: String): EventParams = set("name", name)

    fun id(id: String): EventParams = set("id", id)

    fun source(source: String): EventParams = set("source", source)

    fun state(state: String): EventParams = set("state", state)

    fun ret(ret: String): EventParams = set("ret", ret)

    fun credits(credits: String): EventParams = set("credits", credits)

    fun coins(coins: Int): EventParams = set("coins", coins)

    fun versionCode(versionCode: String): EventParams = set("versionCode", versionCode)
}
