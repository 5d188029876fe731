/*
 * Plain Dialog subclass that only applies the ModuleTheme_RedPacket style.
 */
package earn.money.ui

import android.app.Dialog

import androidx.appcompat.app.AppCompatActivity

import mango.db.R

class RedPacketUiDialog(context: AppCompatActivity)
    : Dialog(context, R.style.ModuleTheme_RedPacket)
