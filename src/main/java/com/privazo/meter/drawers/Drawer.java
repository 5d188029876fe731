/*
 * Implements IDrawer with empty callbacks, so a concrete drawer fills in only the hooks it needs.
 */
package com.privazo.meter.drawers;

import android.content.Context;
import android.graphics.Canvas;

/**
 * Base of the wallpaper drawers: does nothing on draw, taps, start or destroy unless a drawer
 * overrides them. Drawers load what they draw from the context in their own constructors.
 */
public abstract class Drawer implements IDrawer {
	/**
	 * Keeps nothing from the context; a subclass that needs the context later must hold it itself.
	 */
	public Drawer(Context context) {
	}

	@Override
	public void draw(Canvas canvas) {
	}

	@Override
	public void tap(int x, int y) {
	}

	@Override
	public void doubleTap(int x, int y) {
	}

	@Override
	public void destroy() {
	}

	@Override
	public void start() {
	}
}
