/*
 * Stand-in for the AnyThink ad SDK (com.anythink.core.api.ATSDK), which no package registry serves.
 * Plain: there is no ad network here, so there is nothing to set up.
 */
package com.anythink.core.api;

import android.content.Context;

public class ATSDK {
    /**
     * All three arguments are ignored; the AnyThink SDK initialises its ad networks from them.
     */
    public static void init(Context context, String appId, String appKey) {
    }
}
