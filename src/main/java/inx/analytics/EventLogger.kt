package inx.analytics

import android.app.Activity

/**
 * AbsEventLogger builds logPageShow and logClick on top of logEvent. AbsChainEventLogger forwards
 * each call along a chain built with chain().
 */
interface EventLogger {
    /**
     * 记录一个事件
     *
     * @param event 事件ID
     */
    fun logEvent(event: String)

    /**
     * 记录一个附带参数的事件
     *
     * @param event  事件ID
     * @param params 附带参数
     */
    fun logEvent(event: String, params: EventParams)

    /**
     * 上报错误
     *
     * @param e 错误对象
     */
    fun reportError(e: Throwable)

    /**
     * 记录页面展示
     *
     * @param page 页面对象
     */
    fun logPageShow(page: UiPage)

    /**
     * 记录一次点击事件
     *
     * @param name   事件名称
     * @param params 参数
     */
    fun logClick(name: String, params: EventParams? = null)


    /**
     * 将该记录器和另外一个记录器链接
     *
     * @param eventLogger 另外一个记录器
     */
    fun chain(eventLogger: EventLogger)

    /**
     * 输入Activity页面resume数据
     *
     * @param baseActivity 当前的Activity
     */
    fun logActivityResume(baseActivity: Activity)

    /**
     * 输出当前Activity页面Pause数据
     *
     * @param baseActivity 当前的Activity
     */
    fun logActivityPause(baseActivity: Activity)
}
