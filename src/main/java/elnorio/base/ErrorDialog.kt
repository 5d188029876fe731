/*
 * A dialog that shows a message from a fixed layout and style, passing this::onClick as the
 * handler for the dismiss button. When asInformation has been called, it swaps in an information
 * icon for the error image.
 */
package elnorio.base

import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import mango.db.R

class ErrorDialog : BaseDialog {
    private val message: String
    private var isInformation = false

    constructor(context: Context, message: String, callback: ((Boolean) -> Unit)? = null) : super(
        context,
        "pg_rp_dlg_err",
        R.layout.money_dialog_error_common,
        callback,
        R.style.MoneyTheme_Dialog_Error
    ) {
        this.message = message
    }

    /**
     * Must be called before onCreate runs, because the icon is chosen only there; it returns this
     * so it can be chained.
     */
    fun asInformation(): ErrorDialog {
        isInformation = true
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addOnClickListener(R.id.dismissButton, this::onClick)
        findViewById<TextView>(R.id.errorMessageText)?.apply {
            text = message
        }
        if (isInformation) {
            findViewById<ImageView>(R.id.errorImageView)?.apply {
                setImageResource(R.drawable.money_ic_information)
            }
        }
    }
}
