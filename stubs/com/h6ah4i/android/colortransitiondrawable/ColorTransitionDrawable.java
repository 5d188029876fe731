/*
 * Stand-in for ColorTransitionDrawable (com.h6ah4i.android.colortransitiondrawable), which no package
 * registry serves here: a small working replacement. It fills its bounds with its colour and fades
 * to a new colour over the given time.
 */
package com.h6ah4i.android.colortransitiondrawable;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class ColorTransitionDrawable extends Drawable {
    private final Paint paint = new Paint();
    private ValueAnimator animator;

    public ColorTransitionDrawable(int color) {
        paint.setColor(color);
    }

    /** Fades from the current colour to the given one over durationMs milliseconds. */
    public void setColor(int color, long durationMs) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofObject(new ArgbEvaluator(), paint.getColor(), color);
        animator.setDuration(durationMs);
        animator.addUpdateListener(animation -> {
            paint.setColor((Integer) animation.getAnimatedValue());
            invalidateSelf();
        });
        animator.start();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(getBounds(), paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
