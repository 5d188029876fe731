/*
 * Stand-in for the AnyThink ad SDK (com.anythink.nativead.unitgroup.api.CustomNativeAd), which no
 * package registry serves. Plain: an express ad whose media view is a labelled placeholder.
 */
package com.anythink.nativead.unitgroup.api;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class CustomNativeAd {
    private final Context context;

    public CustomNativeAd(Context context) {
        this.context = context;
    }

    public View getAdMediaView(Object... objects) {
        TextView media = new TextView(context);
        media.setText("AD");
        media.setGravity(Gravity.CENTER);
        media.setTextColor(Color.WHITE);
        media.setBackgroundColor(Color.GRAY);
        return media;
    }

    public boolean isNativeExpress() {
        // Always true here; in the AnyThink SDK it depends on the network's ad.
        return true;
    }
}
