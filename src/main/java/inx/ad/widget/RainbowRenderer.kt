/*
 * Draws an animated border: two red strokes, each a fifth of the view's perimeter, run clockwise
 * along the inner edge half a lap apart, and a rotating sweep gradient is masked onto them so the
 * strokes show its colors. The host must pass size changes to onSizeChanged, which sets the stroke
 * length and gradient, and call onDraw after its own content. Each onDraw invalidates the view, so
 * frames keep coming. Position comes from wall-clock time since the first draw, one lap per
 * duration, not from the previous frame.
 */
package inx.ad.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.SweepGradient
import android.view.View
import android.view.animation.LinearInterpolator

import inx.common.dp

import mango.db.R

private const val TAG = "RainbowRenderer"

/**
 * 动画效果渲染器
 */
class RainbowRenderer(private val view: View) {

    private val defaultStrokeWidth = dp(10).toFloat()
    /**
     * Border lines run this far in from the edges, so the outer side of each stroke meets the view
     * bounds.
     */
    private val lineWidth = defaultStrokeWidth / 2
    private var paintGradient: Paint
    private val paintMain = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.RED
        strokeWidth = defaultStrokeWidth
        strokeCap = Paint.Cap.ROUND
    }
    /**
     * Used as the paint of the gradient layer, so when that layer is merged the gradient survives
     * only where red strokes were drawn.
     */
    private val paintMask = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN) // 取两层绘制交集。显示上层。

    }
    /**
     * Fractions of the perimeter, in [0, 1), where each stroke starts; progress2 stays half a lap
     * ahead of progress1.
     */
    private var progress1 = 0f
    private var progress2 = 0.5f

    /**
     * Zero means no frame has been drawn yet.
     */
    private var startTime: Long = 0

    private var animate = true
    /**
     * Each stroke's length as a share of the full perimeter.
     */
    private var progressLengthFraction = .2f

    private var progressLength = 0f
    private val interpolator = LinearInterpolator()
    /**
     * Milliseconds per lap.
     */
    private var duration = 1200L


    init {
        paintGradient = Paint(Paint.ANTI_ALIAS_FLAG)
    }

    /**
     * Example: a 300x100 view gives perimeter 800 and progressLength 160. The gradient is rebuilt
     * here because its center depends on the size; until this runs, progressLength is 0 and the
     * strokes have no length.
     */
    fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        val width = view.measuredWidth
        val height = view.measuredHeight
        progressLength = (width * 2 + height * 2) * progressLengthFraction

        paintGradient = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }
        paintGradient.shader = SweepGradient(
                width / 2f, height / 2f,
                view.resources.getIntArray(R.array.adRainbowColors), null)
    }

    fun onDraw(canvas: Canvas) {
        if (startTime == 0L) {
            startTime = System.currentTimeMillis()
            progress1 = 0f
            progress2 = 0.5f
        }

        val width = view.measuredWidth.toFloat()
        val height = view.measuredHeight.toFloat()

        // An offscreen layer keeps the CLEAR and the mask merge from touching the card content
        // already drawn below.
        val saveCount: Int = canvas.saveLayer(0f, 0f, width, height, null)

        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        progress1 = drawProgress(canvas, progress1)
        // Both calls return the same clock-based position, so adding 0.5 keeps the second stroke
        // opposite the first on the next frame.
        progress2 = (drawProgress(canvas, progress2) + 0.5f) % 1

        val saveCount2: Int = canvas.saveLayer(0f, 0f, width, height, paintMask)

        // Two gradient turns per lap, pivoting on the view center.
        canvas.rotate(progress1 * 720, width / 2, height / 2)
        // A square of side 2 × width around the center, which keeps a wider-than-tall view covered
        // at every rotation angle.
        canvas.drawRect(width / 2 - width, height / 2 - width, width / 2 + width, height / 2 + width, paintGradient)

        // The inner layer is restored first so the mask merge happens before the outer layer is
        // composited onto the card.
        canvas.restoreToCount(saveCount2)
        canvas.restoreToCount(saveCount)
    }


    /**
     * Draws one stroke starting currentProgress of the way clockwise from the top-left corner;
     * each branch handles one starting edge and spills the remaining length onto the following
     * edges. The return value comes from the clock, not from currentProgress.
     */
    private fun drawProgress(canvas: Canvas, currentProgress: Float): Float {
        val rw = view.measuredWidth.toFloat()
        val rh = view.measuredHeight.toFloat()
        val halfPerimeter = rw + rh// 周长一半
        var ph: Float
        var pw: Float

        // Example: in a 300x100 view, progress 0.5 gives 400, the start of the bottom edge.
        ph = halfPerimeter * 2 * currentProgress


        if (ph < rw) {  //上边
            pw = lineWidth
            canvas.drawLine(ph, pw, Math.min(rw - pw, ph + progressLength),
                    pw, paintMain)

            // Length left past the top edge's right end; each later value subtracts the next edge,
            // and a positive one continues there. Example: ph 250 with length 160 draws 250–295,
            // then the right edge to 95 (dh 110), then dw2 10 reaches x 290 on the bottom.
            val dh = progressLength - (rw - ph)
            if (dh > 0) { // 右边

                canvas.drawLine(rw - pw, pw, rw - pw, Math.min(rh - lineWidth, dh), paintMain)
            }

            val dw2 = dh - rh
            if (dw2 > 0) { // 下边,右到左

                canvas.drawLine(rw - pw, rh - pw, (rw - dw2).coerceAtLeast(pw), rh - pw, paintMain)
            }

            val dh3 = dw2 - rw
            if (dh3 > 0) { // 左边

                canvas.drawLine(pw, rh - pw, pw, (rh - pw - dh3).coerceAtLeast(pw), paintMain)
            }

            val dw3 = dh3 - rh
            if (dw3 > 0) {
                // 上边。

                canvas.drawLine(pw, pw, dw3.coerceAtMost(rw - pw), pw, paintMain)
            }

        } else if (ph < halfPerimeter) { // 右边

            // Now the distance down the right edge.
            ph -= rw
            pw = rw - lineWidth
            canvas.drawLine(pw, ph, rw - lineWidth, Math.min(rh - lineWidth, ph + progressLength),
                    paintMain)

            var dh = progressLength - (rh - ph)
            if (dh > 0) { // 下边
                pw = rh - lineWidth
                canvas.drawLine(rw - lineWidth, pw, (rw - dh).coerceAtLeast(lineWidth), pw, paintMain)
            }


            dh = dh - rw
            if (dh > 0) { // 左边
                pw = rh - lineWidth
                canvas.drawLine(lineWidth, pw, lineWidth, (rh - lineWidth - dh).coerceAtLeast(lineWidth), paintMain)
            }


            dh = dh - rh
            if (dh > 0) { // 上边

                canvas.drawLine(lineWidth, lineWidth, Math.min(dh, rw - lineWidth), lineWidth, paintMain)
            }

            dh = dh - rw
            if (dh > 0) { // 右边

                canvas.drawLine(rw - lineWidth, lineWidth, rw - lineWidth, Math.min(rh - lineWidth, dh), paintMain)
            }


        } else if (ph < halfPerimeter + rw) {// 下边
            ph = halfPerimeter + rw - ph  //到左边的距离

            val dh = progressLength - ph

            pw = rh - lineWidth
            canvas.drawLine(ph,
                    pw, (ph - progressLength).coerceAtLeast(lineWidth), pw, paintMain)

            if (dh > 0) { // 左边

                canvas.drawLine(lineWidth, pw, lineWidth, (pw - dh).coerceAtLeast(lineWidth), paintMain)
            }

            val dh2 = dh - rh
            if (dh2 > 0) { // 上边
                pw = lineWidth
                canvas.drawLine(lineWidth, pw, Math.min(dh2, rw - lineWidth), pw, paintMain)
            }

            val dw2 = dh2 - rw
            if (dw2 > 0) { // 右边

                canvas.drawLine(rw - lineWidth, lineWidth, rw - lineWidth, Math.min(rh - lineWidth, dw2), paintMain)
            }

            val dh3 = dw2 - rh
            if (dh3 > 0) { // 下边
                pw = rh - lineWidth

                canvas.drawLine(rw - lineWidth, pw, (rw - dh3).coerceAtLeast(lineWidth), pw, paintMain)
            }


        } else {
            ph = ph - rw - rw - rh    //到底部的距离

            // Length left once the stroke reaches the top of the left edge.
            val dh = progressLength - rh + ph

            pw = lineWidth
            canvas.drawLine(pw, rh - ph, pw, (rh - ph - progressLength).coerceAtLeast(lineWidth), paintMain)

            if (dh > 0) { // 上边
                canvas.drawLine(lineWidth, lineWidth, Math.min(dh, rw - lineWidth), lineWidth, paintMain)
            }
            val dw = dh - rw
            if (dw > 0) { // 右边

                canvas.drawLine(rw - lineWidth, lineWidth, rw - lineWidth, Math.min(rh - lineWidth, dw), paintMain)
            }

            val dh2 = dw - rh
            if (dh2 > 0) { // 下边
                pw = rh - lineWidth

                canvas.drawLine(rw - lineWidth, pw, (rw - dh2).coerceAtLeast(lineWidth), pw, paintMain)
            }

            val dw2 = dh2 - rw
            if (dw2 > 0) { // 左边

                pw = rh - lineWidth

                canvas.drawLine(lineWidth, pw, lineWidth, (pw - dw2).coerceAtLeast(lineWidth), paintMain)
            }
        }

        // With a linear interpolator, p is elapsed time over duration, and p % 1 wraps it into one
        // lap.
        if (animate) {
            val p = interpolator.getInterpolation((System.currentTimeMillis() - startTime)
                    .toFloat() / duration)
            view.invalidate()
            return p % 1
        }
        // With animation off, the stroke stays at its current position.
        return currentProgress
    }


}
