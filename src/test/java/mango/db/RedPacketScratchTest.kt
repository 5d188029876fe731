package mango.db

import android.os.SystemClock
import android.view.View
import com.ralbelio.cleanmasternew.screen.main.MainActivity
import earn.money.core.RedPacketContext
import earn.money.core.RedPacketSettings
import moneyserver.MoneyServer
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class RedPacketScratchTest : AppTest() {
    private val context get() = RedPacketContext.get()
    private fun log(s: String) = println("SCRATCH up=${SystemClock.uptimeMillis()} $s")

    fun a() {
        val ctl = Robolectric.buildActivity(MainActivity::class.java)
        log("built working=${context.isWorking}")
        ctl.create(); log("created working=${context.isWorking} d=${ShadowDialog.getLatestDialog()}")
        ctl.start(); log("started working=${context.isWorking} d=${ShadowDialog.getLatestDialog()}")
        ctl.postCreate(null); ctl.resume(); log("resumed working=${context.isWorking} d=${ShadowDialog.getLatestDialog()}")
        ctl.visible(); log("visible working=${context.isWorking} d=${ShadowDialog.getLatestDialog()}")
        waitUntil { context.isWorking }
        val frag = ctl.get().fragmentManager.findFragmentByTag("lib_rp_t1")
        log("working d=${ShadowDialog.getLatestDialog()} new=${RedPacketSettings.isNewUser} shown=${RedPacketSettings.isNewUserGuideShown} init=${context.isInitCompleted()} frag=$frag")
    }
    @Test fun a1() = a()
    @Test fun a2() = a()
    @Test fun a3() = a()
    @Test fun a4() = a()
    @Test fun a5() = a()
    @Test fun a6() = a()
}
