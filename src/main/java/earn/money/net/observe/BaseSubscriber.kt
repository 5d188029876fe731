/*
 * Base RxJava Flowable subscriber whose callbacks only write logs, and only while
 * DebugConfig.DEBUG is set; subclasses can override them to act on results. The autoHandle flag
 * picks which path an error takes.
 */
package earn.money.net.observe

import earn.money.DebugConfig

import inx.utils.Log

import io.reactivex.subscribers.DisposableSubscriber

private const val TAG = "core.utils.subscriber"

abstract class BaseSubscriber<T>(private var autoHandle: Boolean) : DisposableSubscriber<T>() {

    override fun onNext(value: T?) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "onNext() called  with: value = [$value]")
        }
    }

    override fun onError(e: Throwable) {
        if (DebugConfig.DEBUG) {
            Log.e(TAG, "onError: ERROR", e)
        }
        // With autoHandle true the error is just logged again; with false it goes to
        // handleException, which also only logs.
        if (autoHandle) {
            if (DebugConfig.DEBUG) {
                Log.e(TAG, "onError: ERROR1", e)
            }
        } else {
            handleException(e)
        }
    }

    private fun handleException(e: Throwable) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "handleException() called  with: e = [$e]")
        }
    }

    override fun onComplete() {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "onComplete() called ")
        }
    }
}
