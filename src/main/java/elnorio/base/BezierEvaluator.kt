package elnorio.base

import android.animation.TypeEvaluator
import android.graphics.PointF

//计算Point
class BezierEvaluator(
  //控制点
  var point: PointF
) : TypeEvaluator<PointF> {

  /**
   * Quadratic Bézier with point as the control point. At fraction 0 the result is start, and at 1
   * it is end. At 0.5 it is 0.25*start + 0.5*point + 0.25*end.
   */
  override fun evaluate(fraction: Float, startValue: PointF, endValue: PointF): PointF {


    //x = (1 - t) * (1 - t) * p0x + 2 * t * (1 - t) * p1x + t * t * p2x
    //y = (1 - t) * (1 - t) * p0y + 2 * t * (1 - t) * p1y + t * t * p2y
    val x: Float =
      (1 - fraction) * (1 - fraction) * startValue.x + 2 * fraction * (1 - fraction) * point.x + fraction * fraction * endValue.x
    val y: Float =
      (1 - fraction) * (1 - fraction) * startValue.y + 2 * fraction * (1 - fraction) * point.y + fraction * fraction * endValue.y

    // A new PointF is returned on each call.
    return PointF(x, y)
  }


}
