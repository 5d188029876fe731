/*
 * RedPacketUi that draws inside a caller-supplied FrameLayout rather than a window: content is
 * inflated straight into the container, and showing or dismissing toggles its visibility.
 */
package earn.money.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import earn.money.api.RedPacketUiCallback
import earn.money.core.RedPacketProtocol

open class RedPacketViewUi(
        context: AppCompatActivity,
        private val viewContainer: FrameLayout,
        protocol: RedPacketProtocol,
        canOpen: Boolean,
        uiCallback: RedPacketUiCallback,
        type: Int = 220,
        autoOpen: Boolean
) : RedPacketUi(context, protocol, canOpen, uiCallback, type, autoOpen) {

    /**
     * Showing means the container holds any child, so dismissal must empty it.
     */
    override fun isShowing() = viewContainer.childCount > 0

    override fun performShow() {
        viewContainer.visibility = View.VISIBLE
    }

    override fun performDismiss() {
        // onDismiss runs first, while the inflated views are still attached to the container.
        onDismiss()
        viewContainer.visibility = View.INVISIBLE
        viewContainer.removeAllViews()
    }

    override fun setContentView(layoutResId: Int) {
        LayoutInflater.from(viewContainer.context).inflate(layoutResId, viewContainer, true)
    }

    override fun findRootView(): View = viewContainer
}
