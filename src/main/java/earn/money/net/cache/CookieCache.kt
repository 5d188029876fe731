/*
 * An OkHttp cookie jar that keeps cookies in a synchronized list. Replies add cookies or replace
 * existing ones. Each request first drops expired cookies and then receives those that match its
 * URL.
 */
package earn.money.net.cache

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Keeps the cookies the server sets in memory, for this process only.
 */
class CookieCache : CookieJar {
    private val cookies = mutableListOf<Cookie>()

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        for (cookie in cookies) {
            // A cookie replaces the stored one of the same name, domain and path.
            this.cookies.removeAll { it.name() == cookie.name() && it.domain() == cookie.domain() && it.path() == cookie.path() }
            this.cookies.add(cookie)
        }
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        // Expired cookies are pruned only on read, so a lapsed cookie stays stored until the next
        // request.
        cookies.removeAll { it.expiresAt() < now }
        return cookies.filter { it.matches(url) }
    }
}
