/*
 * Lets a component act as if it were its hosting activity. Every member here reads `activity` from
 * the wrapped IComponent through ComponentProxy and forwards to it, so the intent, window,
 * fragment manager, content view and lifecycle all belong to that one activity. `activity` is read
 * on each access, so nothing is cached.
 */
package inx.common

import android.content.Intent
import android.view.View
import android.view.Window
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import inx.analytics.EventLogger
import inx.app.BaseApp
import inx.component.ComponentProxy
import inx.component.IComponent

/**
 * Base of the components an AbsActivity hosts: acts on the hosting activity and shares its
 * lifecycle.
 */
abstract class AbsComponent(component: IComponent) : ComponentProxy(component), LifecycleOwner {
    val intent: Intent?
        get() = activity.intent

    val window: Window
        get() = activity.window

    val supportFragmentManager: FragmentManager
        get() = activity.supportFragmentManager

    val eventLogger: EventLogger
        get() = BaseApp.get().eventLogger

    /**
     * Observers added to this component attach to the activity's own lifecycle, so they end with
     * the activity.
     */
    override fun getLifecycle(): Lifecycle = activity.lifecycle

    fun setContentView(@LayoutRes layoutResId: Int) {
        activity.setContentView(layoutResId)
    }

    fun <T : View> findViewById(@IdRes id: Int): T = activity.findViewById(id)

    fun startActivity(intent: Intent) {
        activity.startActivity(intent)
    }

    open fun finishSelf() {
        activity.finish()
    }
}
