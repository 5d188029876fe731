/*
 * Stand-in for the AnyThink ad SDK (com.anythink.core.api.AdError), which no package registry serves.
 * Plain: a load failure with its code and description.
 */
package com.anythink.core.api;

public class AdError {
    /** A load was asked for while one is already under way. */
    public static final String LOADING = "2005";
    /** The placement id is empty. */
    public static final String PLACEMENT_ID_EMPTY = "3001";

    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String printStackTrace() {
        return "code[" + code + "], desc[" + desc + "]";
    }
}
