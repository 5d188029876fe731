/*
 * A delegating IComponent: the activity property and every callback forward to the wrapped
 * component, so a subclass such as AbsComponent can add members and override a few calls. An
 * override replaces the forward, so an override that still needs the wrapped component's handling
 * must call super.
 */
package inx.component

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Passes every call on to [component].
 */
open class ComponentProxy(private val component: IComponent) : IComponent {
    override val activity: AppCompatActivity
        get() = component.activity

    override fun onCreate(savedInstanceState: Bundle?) = component.onCreate(savedInstanceState)

    override fun onStart() = component.onStart()

    override fun onResume() = component.onResume()

    override fun onPause() = component.onPause()

    override fun onStop() = component.onStop()

    override fun onDestroy() = component.onDestroy()

    override fun onNewIntent(intent: Intent?) = component.onNewIntent(intent)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        component.onActivityResult(requestCode, resultCode, data)

    override fun onBackPressed(): Boolean = component.onBackPressed()

    override fun onUserInteraction() = component.onUserInteraction()

    override fun onUserLeaveHint() = component.onUserLeaveHint()
}
