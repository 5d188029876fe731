/*
 * Builds one shared Retrofit client for the app's API and runs its calls through RxJava, keeping
 * every subscriber so they can be cancelled together. The instance accessor creates it lazily. Its
 * constructor wires OkHttp timeouts, cookies, headers and logging, then picks the encrypting
 * converter. Services come from createService, and addObservable or addFlowable subscribe to their
 * streams off the main thread while toggling an optional loading listener.
 */
package earn.money.net

import earn.money.DebugConfig
import earn.money.core.RedPacketConstant
import earn.money.net.cache.CookieCache
import earn.money.net.http.HeaderIntercept
import inx.utils.Log
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subscribers.DisposableSubscriber
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

private const val TAG="redPacket.net.Retrofit"
class RedPacketRetrofitClient {

    private var retrofit: Retrofit

    private val subscriptions: CompositeDisposable

    private val ENCRYPTION_ENABLED: Boolean = true

    companion object {

        private const val DEFAULT_TIMEOUT = 15L

        @Volatile
        private var retrofitClient: RedPacketRetrofitClient? = null

        /**
         * Double-checked locking: the volatile field lets the unlocked first check see a fully
         * built instance, and the second check under the lock stops two threads from both
         * constructing one.
         */
        val instance: RedPacketRetrofitClient
            get() {
                if (retrofitClient == null) {
                    synchronized(this) {
                        if (retrofitClient == null) {
                            retrofitClient = RedPacketRetrofitClient()
                        }
                    }
                }
                return retrofitClient!!
            }
    }


    init {
        // HeaderIntercept is added before the logger, so logged requests already carry its
        // headers. At BODY level the logged bodies are the Base64 ciphertext, because conversion
        // runs before OkHttp sees them.
        val clientBuilder = OkHttpClient().newBuilder()
            .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
            .cookieJar(CookieCache())
            .addInterceptor(HeaderIntercept())
        //日志拦截器
        val loggingInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message ->
            if(DebugConfig.DEBUG) Log.d(TAG,"message: $message")
            try {
                // Pulls out the cause text after the last colon, so "<-- HTTP FAILED:
                // java.net.SocketTimeoutException: timeout" yields "timeout".
                if (message.startsWith("<-- HTTP FAILED:")) {
                    val index = message.lastIndexOf(":")
                    if (index >= 0) {
                        val errorInfo = message.substring(index + 2)
                        if(DebugConfig.DEBUG) Log.e(TAG,errorInfo)
                    }
                }
            } catch (e: Exception) {
                if(DebugConfig.DEBUG) Log.e(TAG,"RetrofitClient: ERROR",e)
            }
        })
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)//显示响应体
        clientBuilder.addInterceptor(loggingInterceptor)


        // Retrofit requires the base URL to end with a slash, which the appended path supplies.
        var fullServerUrl = RedPacketConstant.BASE_URL + "/api/app/fc/"
        if(DebugConfig.DEBUG) Log.i(TAG,"RetrofitClient: fullServerUrl = $fullServerUrl")

        val builder = Retrofit.Builder().client(clientBuilder.build())
            .baseUrl(fullServerUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())

        // The flag picks between the AES-wrapping converter and plain Gson.
        if (ENCRYPTION_ENABLED) {
            builder.addConverterFactory(JsonConverterFactory.create())
        } else {
            builder.addConverterFactory(GsonConverterFactory.create())

        }
        this.retrofit = builder.build()
        subscriptions = CompositeDisposable()
    }

    fun <T> createService(service: Class<T>): T {
        return retrofit.create(service)
    }

    fun <T> addObservable(
        observable: Observable<T>,
        onRequestListener: OnRequestListener?,
        subscriber: DisposableObserver<T>
    ) {
        // Work runs on the IO scheduler and results arrive on the main thread. showLoading fires
        // on the subscribing thread, and hideLoading runs after completion, error or disposal.
        observable
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { disposable -> if (onRequestListener != null) onRequestListener.showLoading() }
            .doFinally { if (onRequestListener != null) onRequestListener.hideLoading() }
            .subscribe(subscriber)
        // Tracking the subscriber lets clearSubscriptions dispose it if it is still running.
        subscriptions.add(subscriber)
    }

    fun <T> addFlowable(
        observable: Flowable<T>,
        onRequestListener: OnRequestListener?,
        subscriber: DisposableSubscriber<T>
    ) {
        observable
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { subscription -> if (onRequestListener != null) onRequestListener.showLoading() }
            .doFinally { if (onRequestListener != null) onRequestListener.hideLoading() }
            .subscribe(subscriber)
        subscriptions.add(subscriber)
    }

    /**
     * 取消保存的所有请求
     */
    fun clearSubscriptions() {
        // clear() disposes every tracked request but, unlike dispose(), leaves the container
        // usable for later adds.
        subscriptions.clear()
    }

}
