/*
 * RedPacketUi backed by a themed RedPacketUiDialog: showing, dismissing, content inflation and
 * root lookup are all handed to that dialog. Dismissal reaches onDismiss through the dialog's
 * dismiss listener, so it fires however the dialog closes.
 */
package earn.money.ui

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import earn.money.api.RedPacketUiCallback
import earn.money.core.RedPacketProtocol

import mango.db.R

open class RedPacketDialogUi(
        context: AppCompatActivity,
        protocol: RedPacketProtocol,
        canOpen: Boolean,
        uiCallback: RedPacketUiCallback,
        type: Int = 220,
        autoOpen: Boolean
) : RedPacketUi(context, protocol, canOpen, uiCallback, type, autoOpen) {

    private val dialog = RedPacketUiDialog(context).apply {
        setOnDismissListener { onDismiss() }
    }

    override fun isShowing() = dialog.isShowing

    override fun initView(canOpen: Boolean) {
        super.initView(canOpen)

        // A transparent window background lets the layout's own shape and edges show instead of
        // the theme's frame.
        dialog.window!!.setWindowAnimations(R.style.ModuleTheme_RedPacket_Animation)
        // 设置窗口背景透明
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun performShow() {
        dialog.show()
    }

    override fun performDismiss() {
        dialog.dismiss()
    }

    override fun setContentView(layoutResId: Int) {
        dialog.setContentView(layoutResId)
    }

    /**
     * The inflated layout must contain redPacketRootView, so this works only after setContentView.
     */
    override fun findRootView(): View = dialog.findViewById<View>(R.id.redPacketRootView)
}
