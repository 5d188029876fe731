package inx.ad.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.cardview.widget.CardView

/**
 * Tag used for log output from this file.
 */
private const val TAG = "AdCardView"

/**
 * A card that frames an ad with the animated border of [RainbowRenderer], drawn over its children.
 */
class AdCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    private val renderer = RainbowRenderer(this)

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        renderer.onSizeChanged(w, h, oldw, oldh)
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        renderer.onDraw(canvas)
    }
}
