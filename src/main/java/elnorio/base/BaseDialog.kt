/*
 * A dialog base that sets its layout at construction, logs a page-show event on every show, and
 * hands its boolean result to an optional callback once dismissed. Setting waitDuration blocks
 * dismiss until a delayed UI task re-enables it after show, so it must be set before showing;
 * forceDismiss skips the block.
 */
package elnorio.base

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleOwner
import inx.analytics.EventLogger
import inx.analytics.UiPage
import inx.app.BaseApp
import inx.common.TaskPool
import mango.db.R

private const val TAG = "ui.BaseDialog"

open class BaseDialog(
    context: Context,
    pageName: String,
    layoutId: Int,
    private val callback: ((Boolean) -> Unit)? = null,
    private val styleId: Int = R.style.MoneyTheme_Dialog
) : EnhancedDialog(context, styleId), UiPage  {

  var fullScreen: Boolean = false
  /**
   * Any assignment, even 0, blocks dismissal; only a positive value schedules the unblock in
   * onShow, so 0 keeps it blocked until forceDismiss.
   */
  protected var waitDuration: Long = 0L
    set(value) {
      canDismiss = false
      field = value
    }
  protected var canDismiss: Boolean = true
  /**
   * Subclasses can change this before dismissing; the callback receives it.
   */
  var result: Boolean = true
  val eventLogger: EventLogger = BaseApp.get().eventLogger
  protected val taskPool: TaskPool = BaseApp.get().taskPool

  init {
    setContentView(layoutId)
  }

  override val name: String = pageName

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
  }

  open fun onClick(view: View) {
    dismiss()
  }

  override fun onDismiss(dialog: DialogInterface) {
    super.onDismiss(dialog)
    callback?.invoke(result)
  }


  fun forceDismiss() {
    canDismiss = true
    try {
      dismiss()
    } catch (ignored: Exception) {
    }
  }


  override fun onShow() {
    super.onShow()
    eventLogger.logPageShow(this)
    if (waitDuration > 0L) {
      // With waitDuration 3000, dismiss calls are dropped for 3000 ms after show.
      taskPool.launchOnUiDelayed(waitDuration, this) {
        canDismiss = true
      }
    }
  }


  // The owner's end skips any remaining wait.
  override fun onDestroy(owner: LifecycleOwner) {
    forceDismiss()
  }

  override fun dismiss() {
    // A blocked call is silently dropped, so onDismiss and the callback don't run.
    if (canDismiss) {
      try {
        super.dismiss()
      } catch (ignored: Exception) {
      }
    }
  }
}
