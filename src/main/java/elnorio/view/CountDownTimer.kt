/*
 * Wraps Android's CountDownTimer to track isStarted. start sets the flag and calls onStart before
 * the platform timer runs. A finish or a cancel clears it.
 */
package elnorio.view

/**
 * Counts down total milliseconds on the looper of the thread that builds it, ticking every interval.
 * isStarted holds from start() until the count finishes or is cancelled.
 */
abstract class CountDownTimer(total: Long, interval: Long) {

    var isStarted = false
        private set

    private val timer = object : android.os.CountDownTimer(total, interval) {
        override fun onTick(millisUntilFinished: Long) {
            this@CountDownTimer.onTick(millisUntilFinished)
        }

        override fun onFinish() {
            // Cleared before the subclass's onFinish runs, so a restart from inside onFinish
            // leaves isStarted true.
            isStarted = false
            this@CountDownTimer.onFinish()
        }
    }

    abstract fun onTick(millisUntilFinished: Long)

    abstract fun onFinish()

    open fun onStart() {}

    fun start() {
        isStarted = true
        onStart()
        timer.start()
    }

    fun cancel() {
        timer.cancel()
        isStarted = false
    }
}
