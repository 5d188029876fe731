/*
 * The coin page fragment, which is also the view side of a coin presenter. When its view is
 * created it builds a RewardVideoRoutine, ties two bus subscriptions to the view lifecycle, wires
 * the video button and shows the stored balance. It then asks the presenter for the luck counts
 * and the guide. The presenter calls back through ViewCoin to show the guide, toggle the progress
 * indicator and toast messages. The routine is destroyed along with the view, so each view gets a
 * fresh one.
 */
package com.ralbelio.cleanmasternew.screen.main.money

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import earn.money.core.RedPacketContext
import earn.money.core.RedPacketSettings
import earn.money.core.RedPacketUtils

import elnorio.core.ContactCoin
import elnorio.core.MESSAGE_CODE_OK
import elnorio.ui.PresenterCoinImpl
import elnorio.utils.MoneyUtils

import inx.app.BaseApp
import inx.common.bus.BusEventObserver
import inx.common.onClick
import inx.common.stringRes

import mango.db.R

private const val TAG = "main.ui.money"

/**
 * The money page of the home screen: the coin balance and a button that plays a reward video for
 * coins. Its view hands the app bus's ad events to the reward video routine for as long as it lives.
 */
class MoneyFragment : Fragment(R.layout.fragment_money), ContactCoin.ViewCoin {

    /**
     * Created with the fragment, so it outlives any one view; its callbacks reach the view through
     * view?, which is null once the view is destroyed.
     */
    private val presenter = PresenterCoinImpl(this)
    private lateinit var rewardVideoRoutine: RewardVideoRoutine

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built before the bus observer that forwards to it, because the observer lambda reads
        // this lateinit property.
        rewardVideoRoutine = RewardVideoRoutine(this)
        BusEventObserver.observe(viewLifecycleOwner, BaseApp.get().bus) { rewardVideoRoutine.onAdCallback(it) }
        // The red-packet bus tells of every change of the stored balance.
        BusEventObserver.observe(viewLifecycleOwner, RedPacketContext.get().bus) { showBalance() }
        view.findViewById<View>(R.id.moneyWatchVideo).onClick { rewardVideoRoutine.start() }
        // Shown once here, because the bus reports only changes made after this point.
        showBalance()
        presenter.queryLuckCounts()
        presenter.showCoinGuide()
    }

    override fun onDestroyView() {
        rewardVideoRoutine.destroy()
        super.onDestroyView()
    }

    /**
     * view? turns this into a no-op when a balance event arrives while there is no view.
     */
    private fun showBalance() {
        view?.findViewById<TextView>(R.id.moneyBalance)?.text =
            stringRes(R.string.lib_rp_balance_fmt, RedPacketUtils.formatMoney(RedPacketSettings.coinBalance))
    }

    override fun showCoinGuide() {
        view?.findViewById<View>(R.id.moneyGuide)?.visibility = View.VISIBLE
        // The guide is recorded as shown only after it is made visible.
        presenter.hasGuided(true)
    }

    override fun showLoading() {
        view?.findViewById<View>(R.id.moneyProgress)?.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        view?.findViewById<View>(R.id.moneyProgress)?.visibility = View.GONE
    }

    // Message codes run on from MESSAGE_CODE_OK, one message each.
    override fun showMessage(code: Int, message: String?) {
        // A server message takes priority; otherwise the code is an index into money_messages, so
        // MESSAGE_CODE_OK + 2 shows the third entry.
        MoneyUtils.showToast(BaseApp.get(), message ?: BaseApp.get().resources.getStringArray(R.array.money_messages)[code - MESSAGE_CODE_OK])
    }
}
