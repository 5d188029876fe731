package earn.money.core

import android.content.Context

import com.bun.supplier.IIdentifierListener
import com.bun.supplier.IdSupplier

import inx.app.BaseApp

object RedPacketOAIDEmulator {

    /**
     * Calls the listener about 100 ms later on the UI thread and always reports support with fixed
     * identifier values; context and isLogOn are not read.
     */
    fun init(context: Context, isLogOn: Boolean, listener: IIdentifierListener) {
        BaseApp.get().taskPool.launchOnUiDelayed(100) {
            listener.OnSupport(true, DummyIdSupplier())
        }
    }

    /**
     * Every identifier is a constant string, so every caller gets the same values.
     */
    class DummyIdSupplier : IdSupplier {

        override fun isSupported(): Boolean {
            return true
        }

        override fun getOAID(): String? {
            return "##OAID"
        }

        override fun getVAID(): String? {
            return "##VAID"
        }

        override fun getAAID(): String? {
            return "##AAID"
        }
    }

}
