/*
 * Dialog for withdrawing red-packet balance. onCreate reads RedPacketContext and picks one of
 * three states. If the balance is below the threshold, or a withdrawal is already ongoing, it
 * shows the error panel via showAsError. Otherwise it shows the form panel, with the threshold in
 * its title and a submit button. Submitting checks the fields, calls protocol.performRedraw and
 * closes the dialog at once. The callback is posted to uiHandler, where a success refreshes the
 * context, clears currentReward and marks a withdrawal as ongoing; either result ends in a toast.
 */
package elnorio.ui

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import earn.money.DebugConfig
import earn.money.core.RedPacketConstant
import earn.money.core.RedPacketContext
import earn.money.core.RedPacketProtocol
import earn.money.core.RedPacketUtils

import elnorio.base.BaseDialog

import inx.analytics.EventParams
import inx.common.onClick
import inx.common.stringRes
import inx.utils.Log

import mango.db.R

/**
 * Log tag for RedrawDialog's debug lines.
 */
private const val TAG = "redPacket.ui.redraw"

internal class RedrawDialog(
    private val hostActivity: Activity
) : BaseDialog(hostActivity, "pg_rp_dlg_redraw_cg", R.layout.money_dialog_redraw, styleId = R.style.ModuleTheme_RedPacket) {

    private lateinit var rootView: ViewGroup

    /**
     * The !! is evaluated at construction, so building the dialog throws if RedPacketContext has
     * no protocol.
     */
    private val protocol: RedPacketProtocol = RedPacketContext.get().protocol!!

    /**
     * Bound to the constructing thread's looper, which must exist or !! throws; performRedraw
     * results are posted here.
     */
    internal val uiHandler = Handler(Looper.myLooper()!!)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Kept for sendPerformRedrawRequest, which reads the form fields and the context from it.
        rootView = findViewById(R.id.redrawRootView)!!

        val redPacketContext = RedPacketContext.get()
        // Strict comparison: a balance of 10 with a threshold of 10 goes on to the else branch.
        if (redPacketContext.balance < redPacketContext.redrawThreshold) {
            // not reached the withdraw threshold

            val errorTitle: String = stringRes(R.string.balance_coin2cash_fmt,
                RedPacketUtils.formatMoney(redPacketContext.balance)
            )

            val errorSummary: String = context.getString(
                R.string.lib_rp_threshold_fmt,
                RedPacketUtils.formatMoney(
                    redPacketContext.redrawThreshold
                )
            )
            showAsError(
                errorTitle,
                errorSummary
            )
        } else {
            // An ongoing withdrawal takes priority over the form, even when the balance is enough.
            if (redPacketContext.isRedrawOngoing) {
                // redraw is ongoing
                showAsError(
                    stringRes(
                        R.string.money_msg_redraw_ongoing
                    ), stringRes(
                        R.string.lib_rp_submit_hint
                    )
                )
            } else {
                // reached the withdraw threshold

                findViewById<ConstraintLayout>(R.id.redPacket3Container)!!.visibility =
                    View.VISIBLE
                findViewById<LinearLayout>(R.id.redPacketErrorContainer)!!.visibility =
                    View.GONE

                // The title shows the threshold, not the balance, read through getInstance()
                // rather than the local.
                rootView.findViewById<TextView>(R.id.redPacket3Title)!!.text =
                    rootView.context.getString(
                        R.string.lib_rp_submit_title_fmt,
                        RedPacketUtils.formatMoney(RedPacketContext.getInstance()!!.redrawThreshold)
                    )
                rootView.findViewById<View>(R.id.redPacket3Submit)!!.setOnClickListener {
                    eventLogger.logEvent("rpev_rp_rd_clk")
                    sendPerformRedrawRequest()
                }
            }

            // Wired in the ongoing and form states only; the below-threshold state relies on the
            // error panel's close button.
            findViewById<View>(R.id.redPacketRedrawClose)!!.let {
                it.onClick {
                    dismiss()
                }
            }
        }
    }

    /**
     * Hides the form, shows the error container and wires its policy link and close button; used
     * by both error branches.
     */
    private fun showAsError(errorTitle: String, errorSummary: String) {
        if (DebugConfig.DEBUG) Log.d(TAG, "showAsError() called ")
        findViewById<ConstraintLayout>(R.id.redPacket3Container)!!.visibility =
            View.GONE
        findViewById<LinearLayout>(R.id.redPacketErrorContainer)!!.visibility =
            View.VISIBLE
        findViewById<TextView>(R.id.redPacketErrorTitle2)!!.text = errorTitle

        findViewById<TextView>(R.id.redPacketErrorSummary)!!.text = errorSummary

        // The policy string is rendered as HTML, and tapping it opens the policy using
        // hostActivity.
        findViewById<TextView>(R.id.redPacketErrorPolicy)!!.text = Html.fromHtml(stringRes(R.string.money_policy_html))
        findViewById<TextView>(R.id.redPacketErrorPolicy)!!.onClick {
            RedPacketUtils.openPolicy(hostActivity)
        }

        findViewById<Button>(R.id.redPacketErrorClose)!!.onClick {
            dismiss()
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
    }

    private fun sendPerformRedrawRequest() {
        if (DebugConfig.DEBUG) Log.d(TAG, "sendPerformRedrawRequest() called")
        // Captured before forceDismiss so the later callback toasts still have a context.
        val context = rootView.context

        val payment = rootView.findViewById<EditText>(R.id.redPacket3PaymentEdit)
        val mobile = rootView.findViewById<EditText>(R.id.redPacket3MobileEdit)
        val name = rootView.findViewById<EditText>(R.id.redPacket3NameEdit)

        val paymentStr: String? = payment.text?.toString()
        val mobileStr: String? = mobile.text?.toString()
        val nameStr: String? = name.text?.toString()

        // Payment and name each need at least 2 characters; mobile is not checked and may be
        // passed empty.
        if (paymentStr.isNullOrEmpty() || paymentStr.length < 2) {
            RedPacketUtils.showToast(context, context.getString(R.string.lib_rp_warn_payment_invalid))
            return
        }

        if (nameStr.isNullOrEmpty() || nameStr.length < 2) {
            RedPacketUtils.showToast(context, context.getString(R.string.lib_rp_warn_name_invalid))
            return
        }

        eventLogger.logEvent("rpev_rd_pf")
        protocol.performRedraw(
            paymentStr,
            nameStr,
            mobileStr
        ) { code, balance ->
            uiHandler.post {
                // Success needs both a success code and a non-null balance; anything else gets the
                // failure toast.
                if (RedPacketConstant.NetCode.isSucceed(code) && balance != null) {

                    // 提现成功
                    RedPacketContext.getInstance()!!.apply {
                        // The context takes the returned balance first, then currentReward is set
                        // to zero.
                        refreshContextData(balance)
                        currentReward = 0
                    }

                    eventLogger.logEvent(
                        "rpev_rd_pf_sec",
                        EventParams().code(code)
                    )

                    // With this flag set, the next opening of the dialog takes the
                    // ongoing-withdrawal error branch.
                    RedPacketContext.get().isRedrawOngoing = true
                    RedPacketUtils.showToast(
                        context,
                        context.getString(R.string.lib_rp_submit_succeed))
                } else {
                    RedPacketUtils.showToast(
                        context,
                        context.getString(R.string.lib_rp_submit_failed))
                }
            }
        }

        // Runs right after the request is sent, before its callback, so the outcome appears only
        // as a toast.
        forceDismiss()
    }

}
