/*
 * Six lifecycle callbacks, each defaulting to a no-op, so an implementer overrides only the ones
 * it needs; each receives the LifecycleOwner that reports the change.
 */
package inx.component

import androidx.lifecycle.LifecycleOwner

/**
 * Lifecycle callbacks with empty defaults; added to a Lifecycle through
 * com.android.app.ComponentLifecycleAdapter.
 */
interface ComponentLifecycleObserver {
    fun onCreate(owner: LifecycleOwner) {}

    fun onStart(owner: LifecycleOwner) {}

    fun onResume(owner: LifecycleOwner) {}

    fun onPause(owner: LifecycleOwner) {}

    fun onStop(owner: LifecycleOwner) {}

    fun onDestroy(owner: LifecycleOwner) {}
}
