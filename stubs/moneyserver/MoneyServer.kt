// Stands in for the rewards server that earn.money.net.RedPacketRetrofitClient talks to (the paths of
// RedPacketService and CoinService under <baseUrl>/api/app/fc/), which cannot be had here: a small
// HTTP server on 127.0.0.1 that keeps its users in memory and speaks the app's protocol (JSON bodies
// AES-encrypted with RedPacketConstant.KEY, the user named by the "token" header).
package moneyserver

import android.os.vo.CheckedInHour
import android.os.vo.CoinReward
import android.os.vo.CoinRewardResult
import android.os.vo.CommRespone
import android.os.vo.FloatingCoinReward
import android.os.vo.FloatingRewardRequest
import android.os.vo.HourCheckInItem
import android.os.vo.Type
import android.os.vo.WheelSettings
import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import earn.money.core.RedPacketConstant
import earn.money.net.AesUtils
import earn.money.net.vo.CommResponse
import earn.money.net.vo.PostUserInfo
import earn.money.net.vo.UserResponseInfo
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.Executors
import kotlin.random.Random

/**
 * Name given to each worker thread of the server's pool.
 */
private const val TAG = "moneyserver"

/**
 * Started once (per class loader); the state lives as long as the JVM. Balances are in cents.
 */
object MoneyServer {

    /**
     * A path under this prefix is matched by its remainder, so /api/app/fc/user/start is answered
     * as user/start. Any other path is matched whole, so it gets a 404 unless it equals one of the
     * known names.
     */
    private const val PREFIX = "/api/app/fc/"
    /**
     * Cents credited for each bonus type. For example, type 235 credits 200. A type that is not a
     * key here is refused with 80010.
     */
    private val BONUS_CREDITS = mapOf(135 to 100, 235 to 200, 335 to 300)
    /**
     * Number of hourly check-in slots, indexed 0 to 5 in checkedIn and in the check-in history.
     */
    private const val CHECK_IN_HOURS = 6

    /**
     * One account's state. Request handling reads and changes it only while holding the
     * MoneyServer lock.
     */
    class User(val id: String, val token: String, val uuid: String?, val deviceId: String?) {
        var balance = 0
        var redraw = 3000
        var status = 0
        var videoCount = 0
        var videoMax = 10
        var wheelCount = 0
        var wheelMax = 20
        var bonusCount = 0
        var bonusMax = 3
        /**
         * Set by award/wheel and paid out and cleared by credit/wheel. A second award/wheel before
         * the credit replaces the first amount.
         */
        var pendingCredit: Int? = null
        /**
         * Signature of the latest award/flow. A credit/flow carrying any other signature is
         * refused.
         */
        var flowSig: String? = null
        /**
         * Coins of the latest flow still unclaimed. Each claim removes one matching value.
         */
        val flowUnclaimed = mutableListOf<Int>()
        val checkedIn = BooleanArray(CHECK_IN_HOURS)
    }

    private val gson = Gson()
    private val users = mutableListOf<User>()
    private var baseUrl: String? = null

    /**
     * Synchronized so that two callers cannot start two servers. Later calls return the cached
     * URL.
     */
    @Synchronized
    fun start(): String {
        baseUrl?.let { return it }
        // Port 0 lets the system pick a free port, and binding to loopback keeps the server local.
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Daemon workers, so open connections do not keep the JVM running.
        server.executor = Executors.newCachedThreadPool { Thread(it, TAG).apply { isDaemon = true } }
        server.createContext("/") { handle(it) }
        // The dispatcher thread takes its daemon flag from the thread that starts the server.
        Thread { server.start() }.apply { isDaemon = true; start(); join() }
        // The URL is also published as the system property money.base.url.
        return "http://127.0.0.1:${server.address.port}".also {
            baseUrl = it
            System.setProperty("money.base.url", it)
        }
    }

    /** The user that holds [token], for tests to read or set its state. */
    fun user(token: String): User? = synchronized(this) { users.firstOrNull { it.token == token } }

    /**
     * Decrypts the body, answers under the lock, then encrypts the JSON reply. The use call closes
     * the exchange on every path.
     */
    private fun handle(exchange: HttpExchange) = exchange.use {
        val path = it.requestURI.path
        val name = if (path.startsWith(PREFIX)) path.substring(PREFIX.length) else path
        val text = it.requestBody.readBytes().toString(Charsets.UTF_8)
        // An empty body, or one that fails to decrypt, becomes an empty string. Gson then parses
        // that to null, so user/start falls back to a blank PostUserInfo.
        val json = if (text.isEmpty()) "" else AesUtils.decryptWithAES(RedPacketConstant.KEY, text) ?: ""
        val reply = synchronized(this) { answer(name, it.requestHeaders.getFirst("token"), json) }
        if (reply == null) {
            // A length of -1 sends the 404 with no body.
            it.sendResponseHeaders(404, -1)
        } else {
            val bytes = AesUtils.encryptWithAES(RedPacketConstant.KEY, gson.toJson(reply))!!.toByteArray()
            it.sendResponseHeaders(200, bytes.size.toLong())
            it.responseBody.write(bytes)
        }
    }

    /**
     * Gives null for empty input, which each caller turns into a default or a 400.
     */
    private fun <T> body(json: String, type: Class<T>): T? = gson.fromJson(json, type)

    private fun fail(code: Int, msg: String) = CommRespone<Any>(code, msg)

    private fun <T> ok(data: T) = CommRespone(200, null, data)

    /** The reply of one request, null for an unknown path. */
    private fun answer(name: String, token: String?, json: String): Any? {
        // user/start is answered before any token check, since it is the call that hands out
        // tokens.
        if (name == "user/start") return startUser(body(json, PostUserInfo::class.java) ?: PostUserInfo())
        // Unknown names return null, which handle turns into a 404, before the token is looked at.
        if (name !in setOf("user/redraw", "award/wheel", "credit/wheel", "setting/common", "award/flow", "credit/flow",
                "credit/bonus", "user/checkinhistory", "credit/checkinmiss")) return null
        // A known path with a missing or unmatched token header gets 401.
        val user = users.firstOrNull { it.token == token } ?: return fail(401, "unknown token")
        return when (name) {
            "award/wheel" -> {
                // With the defaults, awards stop once ten wheel rewards have been credited.
                if (user.videoCount >= user.videoMax) return fail(80008, "video count at its maximum")
                // The upper bound is exclusive, so the credit lies between 50 and 300 inclusive.
                val credit = Random.nextInt(50, 301)
                user.pendingCredit = credit
                ok(CoinReward(credit, user.balance).apply { status = user.status })
            }
            "credit/wheel" -> {
                if (user.videoCount >= user.videoMax) return fail(80008, "video count at its maximum")
                val credit = user.pendingCredit ?: return fail(80009, "no pending reward")
                user.balance += credit
                // Only credited rewards count toward videoMax. award/wheel alone does not advance
                // it.
                user.videoCount++
                user.pendingCredit = null
                ok(CoinRewardResult(credit, user.balance, user.videoCount, user.videoMax).apply { status = user.status })
            }
            "setting/common" -> ok(WheelSettings(user.videoCount, user.videoMax, user.wheelCount, user.wheelMax,
                user.bonusCount, user.bonusMax))
            "award/flow" -> {
                // Three coins of 10 to 60 each. For example, [12, 40, 55] is reported with a total
                // of 107.
                val flow = List(3) { Random.nextInt(10, 61) }
                // A fresh signature and list make the coins of any earlier flow unclaimable.
                user.flowSig = UUID.randomUUID().toString().replace("-", "")
                user.flowUnclaimed.clear()
                user.flowUnclaimed.addAll(flow)
                ok(FloatingCoinReward(flow.sum(), flow, user.flowSig))
            }
            "credit/flow" -> {
                val request = body(json, FloatingRewardRequest::class.java) ?: return fail(400, "bad request")
                // remove drops a single occurrence. With flow [20, 20, 30], two claims of 20
                // succeed and a third fails.
                if (request.sig != user.flowSig || !user.flowUnclaimed.remove(request.credit)) {
                    return fail(80011, "no such floating coin")
                }
                user.balance += request.credit
                ok(CoinRewardResult(request.credit, user.balance).apply { status = user.status })
            }
            "credit/bonus" -> {
                val type = body(json, Type::class.java) ?: return fail(400, "bad request")
                // The type is checked before the count, so an unknown type gets "unknown bonus"
                // even at the limit.
                val credit = BONUS_CREDITS[type.type] ?: return fail(80010, "unknown bonus")
                if (user.bonusCount >= user.bonusMax) return fail(80010, "bonus count at its maximum")
                user.bonusCount++
                user.balance += credit
                ok(CoinRewardResult(credit, user.balance, user.bonusCount, user.bonusMax).apply { status = user.status })
            }
            "user/checkinhistory" -> {
                // One entry per hour, with 1 for checked in, 0 otherwise, and that hour's credit.
                ok(ArrayList(List(CHECK_IN_HOURS) { HourCheckInItem(it, if (user.checkedIn[it]) 1 else 0, checkInCredit(it)) }))
            }
            "credit/checkinmiss" -> {
                val hour = (body(json, CheckedInHour::class.java) ?: return fail(400, "bad request")).hour
                // An hour outside 0 to 5, or one already checked in, is refused, so each slot pays
                // once.
                if (hour !in 0 until CHECK_IN_HOURS || user.checkedIn[hour]) return fail(80012, "no missed check-in")
                user.checkedIn[hour] = true
                user.balance += checkInCredit(hour)
                ok(CoinReward(checkInCredit(hour), user.balance).apply { status = user.status })
            }
            else -> { // user/redraw
                // Status 1 marks a redraw already requested, so a repeat gets 80021.
                if (user.status == 1) return CommResponse<Any>(80021)
                // The balance must reach redraw, which defaults to 3000 cents. A successful
                // request sets status but leaves the balance unchanged.
                if (user.balance < user.redraw) return CommResponse<Any>(80020)
                user.status = 1
                CommResponse(200, CoinReward(0, user.balance).apply { status = 1 })
            }
        }
    }

    /**
     * Hour 0 pays 20 cents and hour 5 pays 120.
     */
    private fun checkInCredit(hour: Int) = (hour + 1) * 20

    private fun startUser(info: PostUserInfo): CommResponse<UserResponseInfo> {
        // A returning device is matched by non-empty uuid or deviceId and gets its existing token
        // back. Empty values never match.
        var user = users.firstOrNull {
            (!info.uuid.isNullOrEmpty() && it.uuid == info.uuid) || (!info.deviceId.isNullOrEmpty() && it.deviceId == info.deviceId)
        }
        val newUser = user == null
        if (user == null) {
            // A ten-digit numeric id and a random UUID token.
            user = User(Random.nextLong(1_000_000_000L, 10_000_000_000L).toString(), UUID.randomUUID().toString(),
                info.uuid, info.deviceId)
            users.add(user)
        }
        return CommResponse(200, UserResponseInfo(user.id, user.token, newUser, user.balance, user.status, null,
            user.redraw, user.videoCount, user.videoMax, user.wheelCount, user.wheelMax, user.bonusCount, user.bonusMax))
    }
}
