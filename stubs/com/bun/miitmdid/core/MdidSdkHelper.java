/*
 * Stand-in for the MSA identifier SDK (com.bun.miitmdid.core.MdidSdkHelper), which no package registry
 * serves. Plain: there is no identifier service here, so InitSdk answers that the SDK could not be
 * called and never calls the listener.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public class MdidSdkHelper {
    /** The SDK's code for "the identifier SDK could not be called". */
    public static final int INIT_HELPER_CALL_ERROR = 1008615;

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_HELPER_CALL_ERROR;
    }
}
