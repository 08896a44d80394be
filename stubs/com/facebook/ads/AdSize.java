/* A stand-in for the ad SDK that scratch.java uses: no network and no ad content. */
package com.facebook.ads;

/**
 * Offers only this size, where the SDK also has others such as BANNER_HEIGHT_90.
 */
public enum AdSize {
    BANNER_HEIGHT_50
}
