/*
 * A Dialog whose showing is tied to a LifecycleOwner. showOn records the owner, shows the window,
 * registers an observer adapter built around this dialog, binds stored click handlers and calls
 * onShow; the onDestroy callback dismisses a dialog that is still showing. Plain show and
 * setOnDismissListener throw, so callers go through showOn and addOnDismissListener. Each dismiss
 * of a showing dialog runs onDismiss, which detaches the observer and then notifies listeners in
 * the order they were added.
 */
package elnorio.base

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.util.SparseArray
import android.view.View
import androidx.annotation.IdRes
import androidx.lifecycle.LifecycleOwner
import com.android.app.ComponentLifecycleAdapter
import inx.component.ComponentLifecycleObserver
import java.util.ArrayList

private const val TAG = "ui.dialog.base"

open class EnhancedDialog : Dialog, ComponentLifecycleObserver {
    /**
     * Never cleared, so listeners stay registered and fire again on every later dismiss.
     */
    private val dismissListeners: ArrayList<DialogInterface.OnDismissListener>
    /**
     * Non-null only from showOn until onDismiss detaches the observer.
     */
    protected var lifecycleOwner: LifecycleOwner? = null
    private val observer: ComponentLifecycleAdapter
    /**
     * Keyed by view id; a second put for the same id replaces the earlier handler.
     */
    private val idListenerMap: SparseArray<(View) -> Unit>

    constructor(context: Context) : super(context) {
        dismissListeners = ArrayList(4)
        observer = ComponentLifecycleAdapter(this)
        idListenerMap = SparseArray(7)
        init()
    }

    constructor(context: Context, styleRes: Int) : super(context, styleRes) {
        dismissListeners = ArrayList(4)
        observer = ComponentLifecycleAdapter(this)
        idListenerMap = SparseArray(7)
        init()
    }

    private fun init() {

    }

    /**
     * Runs only after super.show(), when the content views exist; ids with no matching view are
     * skipped without error.
     */
    private fun initView() {
        val size = idListenerMap.size()
        for (i in 0 until size) {
            val id = idListenerMap.keyAt(i)
            findViewById<View?>(id)?.apply {
                setOnClickListener(idListenerMap.get(id)?.let { listener ->
                    View.OnClickListener { view ->
                        listener(view)
                    }
                })
            }
        }
    }

    /**
     * Takes effect at the next showOn, because handlers are bound to views only in initView.
     */
    fun addOnClickListener(@IdRes viewId: Int, onClickListener: (View) -> Unit) {
        idListenerMap.put(viewId, onClickListener)
    }

    open fun onShow() {}

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {

    }

    override fun onDestroy(owner: LifecycleOwner) {
        if (isShowing) {
            dismiss()
        }
    }

    fun addOnDismissListener(listener: DialogInterface.OnDismissListener) {
        dismissListeners.add(listener)
    }

    /**
     * Throws so that dismiss callbacks run only through onDismiss and addOnDismissListener.
     */
    @Deprecated("", ReplaceWith("addOnDismissListener()"))
    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        throw UnsupportedOperationException()
    }

    /**
     * An override that skips super leaves the observer registered and the listeners unnotified.
     */
    open fun onDismiss(dialog: DialogInterface) {
        removeLifecycleObserving()
        dismissListeners.forEach { listener -> listener.onDismiss(dialog) }
    }

    /**
     * The isShowing guard keeps onDismiss to one call per shown period; a repeated dismiss still
     * reaches super.dismiss.
     */
    override fun dismiss() {
        if (isShowing)
            onDismiss(this)
        super.dismiss()
    }

    /**
     * Clearing the owner lets a later showOn register on a new owner.
     */
    private fun removeLifecycleObserving() {
        lifecycleOwner?.apply {
            lifecycle.removeObserver(observer)
            lifecycleOwner = null
        }
    }

    @Deprecated("", ReplaceWith("showOn()"))
    override fun show() {
        throw UnsupportedOperationException()
    }

    /**
     * If super.show() throws, the owner is cleared and the method returns quietly, with no
     * observer added and no handlers bound.
     */
    fun showOn(lifecycleOwner: LifecycleOwner) {
        if (isShowing) {
            return
        }
        this.lifecycleOwner = lifecycleOwner
        try {
            super.show()
        } catch (e: Exception) {
            this.lifecycleOwner = null
            return
        }

        lifecycleOwner.lifecycle.addObserver(observer)
        initView()
        onShow()
    }
}
