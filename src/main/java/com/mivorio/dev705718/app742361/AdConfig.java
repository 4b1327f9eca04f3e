/*
 * Holds the placements a banner can be loaded into; CONTENT is the only one.
 */
package com.mivorio.dev705718.app742361;

public final class AdConfig {
    public enum BannerSlot {
        CONTENT
    }
}
