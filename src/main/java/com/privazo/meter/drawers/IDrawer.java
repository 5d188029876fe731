/*
 * Contract for painters that draw onto a Canvas, report pending redraws, handle tap coordinates,
 * and start or stop.
 */
package com.privazo.meter.drawers;

import android.graphics.Canvas;

public interface IDrawer {
	public abstract void draw(Canvas canvas);
	public abstract boolean shouldDraw();
	public abstract void tap(int x, int y);
	public abstract void doubleTap(int x, int y);
	
	public void destroy();
	public void start();
}
