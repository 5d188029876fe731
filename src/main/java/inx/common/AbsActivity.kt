/*
 * Activity base that forwards its lifecycle to one IComponent made by createComponent. The host
 * handed to createComponent exposes this activity, so the component can reach it. While the
 * activity comes up, each component call follows super; while it goes down, the component is
 * called before super.
 */
package inx.common

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import inx.analytics.UiPage
import inx.component.IComponent

/**
 * Hosts one component: creates it in onCreate and hands it the activity's callbacks.
 */
abstract class AbsActivity : AppCompatActivity(), UiPage {
    /**
     * Subclasses override this to label the page.
     */
    override val name: String
        get() = "unknown"

    private val host = object : IComponent {
        override val activity: AppCompatActivity
            get() = this@AbsActivity
    }

    /**
     * Set in onCreate; any callback forwarded before that point throws.
     */
    private lateinit var component: IComponent

    /**
     * The component to host, built on [host]; by default the host itself, which does nothing.
     */
    protected open fun createComponent(host: IComponent): IComponent = host

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built after super.onCreate, so the activity is already set up when the component is
        // created.
        component = createComponent(host)
        component.onCreate(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        component.onStart()
    }

    override fun onResume() {
        super.onResume()
        component.onResume()
    }

    override fun onPause() {
        component.onPause()
        super.onPause()
    }

    override fun onStop() {
        component.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        component.onDestroy()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        component.onNewIntent(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        component.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // A component that returns true consumes the back press; otherwise the default handling
        // runs.
        if (!component.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onUserInteraction() {
        super.onUserInteraction()
        component.onUserInteraction()
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        component.onUserLeaveHint()
    }
}
