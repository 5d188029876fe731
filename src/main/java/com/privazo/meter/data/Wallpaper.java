/*
 * Holds a wallpaper's kind (video or static image) and its URI, both set only by the constructor.
 */
package com.privazo.meter.data;

import android.net.Uri;

public class Wallpaper {

    public static enum Type { VIDEO, STATIC_IMG }

    private Type type;
    private Uri uri;

    public Wallpaper(Type type, Uri uri) {
        this.type = type;
        this.uri = uri;
    }

}
