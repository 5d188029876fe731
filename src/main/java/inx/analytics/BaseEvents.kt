/*
 * Shared event name constants that the analytics loggers send.
 */
package inx.analytics

class BaseEvents {

    companion object {
        const val PAGE_SHOW = "pshow"
        const val TAB_CLICK = "tab_click"
        const val TOTAL_CLICK = "total_click"
    }


}
