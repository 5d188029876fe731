/*
 * Forwards loading show and hide calls to a BaseView. It skips them when the view is a detached
 * Fragment or a finishing Activity.
 */
package elnorio.protocol

import android.app.Activity

import androidx.fragment.app.Fragment

import earn.money.net.OnRequestListener

import elnorio.base.BaseView

class DefaultRequestCallBack(private var view: BaseView) : OnRequestListener {

    /**
     * The Fragment check runs first. A view that is neither a Fragment nor an Activity counts as
     * attached.
     */
    private fun isViewDetached(): Boolean = (view as? Fragment)?.isDetached
            ?: (view as? Activity)?.isFinishing
            ?: false

    override fun showLoading() {
        if (!isViewDetached()) {
            view.showLoading()
        }
    }

    override fun hideLoading() {
        if (!isViewDetached()) {
            view.hideLoading()
        }
    }
}
