/*
 * Answers WallpaperManager's wallpaper info and drawable getters from two companion fields, which
 * setWallpaperComponent fills from the manifest entry of the named service.
 */
package mango.db

import android.app.WallpaperInfo
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stands in for Robolectric's ShadowWallpaperManager, which cannot load under SDK 35 (its methods
 * name API 36's WallpaperDescription), so WallpaperManager itself fails to load without this. It
 * keeps the live wallpaper set through setWallpaperComponent (read from the manifest as a device
 * does) and the system wallpaper image a test gives.
 */
@Implements(WallpaperManager::class)
class WallpaperManagerShadow {
    companion object {
        /**
         * Companion fields are shared by every test in the process until reassigned.
         */
        var info: WallpaperInfo? = null
        var drawable: Drawable? = null
    }

    @Implementation
    protected fun getWallpaperInfo(): WallpaperInfo? = info

    @Implementation
    protected fun getDrawable(): Drawable? = drawable

    @Implementation
    protected fun setWallpaperComponent(name: ComponentName): Boolean {
        val app = RuntimeEnvironment.getApplication()
        // single() throws unless exactly one manifest service matches the component.
        info = WallpaperInfo(app, app.packageManager.queryIntentServices(Intent().setComponent(name), PackageManager.GET_META_DATA).single())
        return true
    }
}
