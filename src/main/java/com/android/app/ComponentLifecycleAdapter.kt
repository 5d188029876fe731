/*
 * Bridges an AndroidX Lifecycle to a ComponentLifecycleObserver: once this adapter is added to a
 * lifecycle, each event reaches the observer method of the same name along with its owner.
 */
package com.android.app

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import inx.component.ComponentLifecycleObserver

/**
 * Hands the events of a Lifecycle to a [ComponentLifecycleObserver].
 */
class ComponentLifecycleAdapter(private val observer: ComponentLifecycleObserver) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_CREATE -> observer.onCreate(source)
            Lifecycle.Event.ON_START -> observer.onStart(source)
            Lifecycle.Event.ON_RESUME -> observer.onResume(source)
            Lifecycle.Event.ON_PAUSE -> observer.onPause(source)
            Lifecycle.Event.ON_STOP -> observer.onStop(source)
            Lifecycle.Event.ON_DESTROY -> observer.onDestroy(source)
            // The empty branch keeps the when covering every enum constant; ON_ANY has no observer
            // method to forward to.
            Lifecycle.Event.ON_ANY -> {}
        }
    }
}
