/*
 * Gives a screen or dialog a name for events; AbsActivity defaults it to "unknown".
 */
package inx.analytics

/**
 * A page (screen or dialog) as the event logger names it.
 */
interface UiPage {
    val name: String
}
