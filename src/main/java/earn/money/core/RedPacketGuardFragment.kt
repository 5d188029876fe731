/*
 * A headless fragment that RedPacketContext attaches to a host activity, holding that activity's
 * current red-packet UI. Its lifecycle drives reward-ad preloading: onCreateView and every
 * onResume ask RedPacketContext to load an ad. onDestroyView dismisses a showing UI so it does not
 * outlive the view.
 */
package earn.money.core

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity

import earn.money.DebugConfig
import earn.money.ui.RedPacketUi

import inx.utils.Log

private const val TAG = "redPacket.context.f"
class RedPacketGuardFragment : Fragment() {

    /**
     * Set and cleared by RedPacketContext; while it is non-null, tryShowRedPacket refuses to show
     * another UI.
     */
    internal var currentDialog: RedPacketUi? = null

    init {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "RedPacketGuardFragment() called ")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (DebugConfig.DEBUG) {
            Log.d(
                TAG,
                "onCreateView() called  with: inflater = [$inflater], container = [$container], savedInstanceState = [$savedInstanceState]"
            )
        }
        //预加载视频广告
        createUiInstances(activity!! as AppCompatActivity)
        // The platform Fragment's default returns null, so this fragment has no view of its own.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun createUiInstances(currentActivity: AppCompatActivity) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "createUiInstances() called")
        }
        //预加载视频广告
        RedPacketContext.get().loadRewardAd(currentActivity)
    }


    override fun onResume() {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "onResume() called ")
        }
        super.onResume()
        // Runs on every resume, so returning to the activity asks for a fresh reward ad.
        RedPacketContext.get().loadRewardAd(activity as AppCompatActivity)
    }

    override fun onDestroyView() {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "onDestroyView() called ")
        }
        destroyUiInstances()
        super.onDestroyView()
    }

    private fun destroyUiInstances() {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "destroyUiInstances() called")
        }
        dismissDialog()
    }

    /**
     * True only when a UI is held and reports itself showing.
     */
    fun isShowing(): Boolean {
        return currentDialog != null && currentDialog!!.isShowing()
    }

    /**
     * The reference is cleared only when the held UI was showing; a held UI that is not showing is
     * left in place.
     */
    fun dismissDialog() {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "dismissDialog() called ")
        }
        if (currentDialog != null)
        {
            if (currentDialog!!.isShowing()) {
                try {
                    currentDialog!!.dismiss()
                } catch (e: Exception) {
                    if (DebugConfig.DEBUG) {
                        Log.e(TAG, "ERROR", e);
                    }
                }
                // Cleared even when dismiss threw, so a failed dismissal does not keep the
                // reference.
                currentDialog = null
            }
        }

    }
}
