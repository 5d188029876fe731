/*
 * A live wallpaper service whose engines draw through a SysWallpaperDrawer. When the system asks
 * for a redraw, the engine locks the surface canvas, lets the drawer paint and posts the result.
 * Taps arrive as wallpaper commands and are passed to the drawer.
 */
package com.privazo.meter

import android.app.WallpaperManager
import android.os.Bundle
import android.service.wallpaper.WallpaperService
import android.view.SurfaceHolder

import com.privazo.meter.drawers.SysWallpaperDrawer

private const val TAG = "wallpaper.service"

/**
 * The app's live wallpaper: each engine draws a SysWallpaperDrawer of the guide type that
 * WallpaperHelper kept when it opened the chooser.
 */
class GuideWallpaperService : WallpaperService() {
    override fun onCreateEngine(): Engine = GuideEngine()

    inner class GuideEngine : Engine() {
        // guideType is read once per engine, so a later chooser's mode affects only engines
        // created after it.
        private val drawer = SysWallpaperDrawer(this@GuideWallpaperService, WallpaperHelper.guideType)

        override fun onSurfaceRedrawNeeded(holder: SurfaceHolder) {
            if (drawer.shouldDraw()) {
                // lockCanvas gives null when the surface is not ready; the redraw is then skipped.
                val canvas = holder.lockCanvas() ?: return
                drawer.draw(canvas)
                holder.unlockCanvasAndPost(canvas)
            }
        }

        override fun onCommand(action: String, x: Int, y: Int, z: Int, extras: Bundle?, resultRequested: Boolean): Bundle? {
            if (action == WallpaperManager.COMMAND_TAP) {
                drawer.tap(x, y)
            }
            // No result bundle is returned for any command.
            return null
        }
    }
}
