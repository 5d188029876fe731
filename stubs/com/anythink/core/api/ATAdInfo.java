/*
 * Stand-in for the AnyThink ad SDK (com.anythink.core.api.ATAdInfo), which no package registry serves.
 * Plain: the placement an ad event comes from.
 */
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId='" + placementId + "'}";
    }
}
