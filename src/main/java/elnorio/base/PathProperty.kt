/*
 * Exposes a View's translationX and translationY as a single PointF property named "path", so an
 * animator can drive both offsets at once; set ignores a null view.
 */
package elnorio.base

import android.graphics.PointF
import android.util.Property
import android.view.View

class PathProperty : Property<View, PointF> {

    constructor() : super(
        PointF::class.java,
        "path"
    )

    override fun get(view: View): PointF {
        return view.let {
            PointF(it.translationX, it.translationY)
        }
    }

    override fun set(view: View?, point: PointF) {
        view?.apply {
            translationX = point.x
            translationY = point.y
        }
    }

}
