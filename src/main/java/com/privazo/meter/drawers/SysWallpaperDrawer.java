/*
 * Paints one background drawable, either the system wallpaper or an intro image picked by screen
 * aspect ratio, with an optional guide overlay drawn over it. The constructor chooses both
 * drawables from guideType. The first draw call sets their bounds from the canvas size, and later
 * calls reuse those bounds. shouldDraw returns true only on its first call, so a caller polling it
 * gets one redraw request.
 */
package com.privazo.meter.drawers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.privazo.meter.WallpaperHelper;

import inx.common.utils.CommonUtils;

import mango.db.R;

public class SysWallpaperDrawer extends Drawer {
	private final String TAG = "wallpaper.drawer";
	private Drawable wallpaper;
	private Drawable guideDrawable;
	
	/**
	 * Built lazily on the first draw; once it is non-null, drawable bounds are not recomputed.
	 */
	private Rect wallpaperDst;
	private Paint paint = new Paint();
	private boolean shouldDraw = true;
	private boolean updatedWallpaper;
    private long startTime = System.currentTimeMillis();
    
    private final int guideType;

	public SysWallpaperDrawer(Context context, int wallpaperGuideType) {
		super(context);
		this.paint.setAntiAlias(true);

		guideType = wallpaperGuideType;
		updateWallpaper(context);
	}

	// guide types: 1 = "no" guide, 2 = "yes" guide, 3 = intro guide, anything else = plain system wallpaper
	private void updateWallpaper(Context context) {
		// Case 3 leaves guideDrawable null, so only the intro image is drawn.
		switch (guideType) {
		case 1:
			guideDrawable = context.getResources().getDrawable(R.drawable.wallpaper_guide_no);
			wallpaper = WallpaperHelper.INSTANCE.getSystemWallpaper(context);
			break;
			
		case 2:
			guideDrawable = context.getResources().getDrawable(R.drawable.wallpaper_guide_yes);
			wallpaper = WallpaperHelper.INSTANCE.getSystemWallpaper(context);
			break;
			
		case 3:
			DisplayMetrics metrics = CommonUtils.INSTANCE.getRealDisplayMetrics(context);
			float ratio = (float) metrics.heightPixels / metrics.widthPixels;
			// Example: 1080x2160 gives 2.0, which picks intro_guide; 1080x1920 gives about 1.778,
			// which picks intro_guide_l.
			if (ratio > 1.7977529F) {
				wallpaper = context.getResources().getDrawable(R.drawable.intro_guide);
			} else {
				wallpaper = context.getResources().getDrawable(R.drawable.intro_guide_l);
			}
			break;
			
		default:
			wallpaper = WallpaperHelper.INSTANCE.getSystemWallpaper(context);
			break;
		}
	}

	/**
	 * One-shot: the flag is cleared on the first call and nothing here sets it again.
	 */
	@Override
	public boolean shouldDraw() {
		if (shouldDraw) {
			shouldDraw = false;
			return true;
		}
		return false;
	}

	@Override
	public void draw(Canvas canvas) {
        super.draw(canvas);
        
        Drawable wallpaper = this.wallpaper;
        Drawable guideDrawable = this.guideDrawable;
        final int guideType = this.guideType;
        
        if (this.wallpaperDst == null) {
        	this.wallpaperDst = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
        	// Scales the image to the canvas width and centers it vertically. Example: a 1080x2400
        	// image on a 1080x1920 canvas gives ratio 1 and overflow 240, so the bounds are 0,-240
        	// to 1080,2160, cropping equally at top and bottom.
        	if (guideType == 3) {
            	float wallpaperWidth = wallpaper.getIntrinsicWidth();
            	float ratio = canvas.getWidth() / wallpaperWidth;
            	float scaledHeight = wallpaper.getIntrinsicHeight() * ratio;
            	float overflow = scaledHeight - canvas.getHeight();
            	overflow /= 2f;
            	wallpaper.setBounds(new Rect(0, (int)-overflow, 
            		canvas.getWidth(), 
            		(int)(canvas.getHeight()+overflow)));
        	} else {
        		wallpaper.setBounds(this.wallpaperDst);
        	}
        	// The guide is scaled to fit the width and centered in the same way, whatever the
        	// guide type.
        	if (guideDrawable != null) {
            	float guideWallpaperWidth = guideDrawable.getIntrinsicWidth();
            	float guideRatio = canvas.getWidth() / guideWallpaperWidth;
            	float guideScaledHeight = guideDrawable.getIntrinsicHeight() * guideRatio;
            	float guideOverflow = guideScaledHeight - canvas.getHeight();
            	guideOverflow /= 2f;
            	guideDrawable.setBounds(new Rect(0, (int)-guideOverflow, 
            			canvas.getWidth(), 
            			(int)(canvas.getHeight()+guideOverflow)));
        	}
        	
        }
        
        // The black fill shows wherever a centered image shorter than the canvas leaves gaps; type
        // 1 skips it.
        if (guideType != 1) {
        	canvas.drawColor(Color.BLACK);
        }
        
        // The wallpaper is drawn first so the guide lands on top of it.
        wallpaper.draw(canvas);
        
        if (guideDrawable != null) {
        	guideDrawable.draw(canvas);
        }
	}
}
