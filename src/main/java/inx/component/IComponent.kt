/*
 * The contract for a component hosted by an activity: the activity itself plus the activity
 * callbacks, each with an empty default so implementers override only what they use.
 */
package inx.component

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * A part of an activity that receives its callbacks. inx.common.AbsActivity hosts one; the
 * callbacks have empty defaults, and [onBackPressed] returns whether the press was handled.
 */
interface IComponent {
    val activity: AppCompatActivity

    fun onCreate(savedInstanceState: Bundle?) {}

    fun onStart() {}

    fun onResume() {}

    fun onPause() {}

    fun onStop() {}

    fun onDestroy() {}

    fun onNewIntent(intent: Intent?) {}

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun onBackPressed(): Boolean = false

    fun onUserInteraction() {}

    fun onUserLeaveHint() {}
}
