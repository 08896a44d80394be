/* A stand-in for the ad SDK that scratch.java uses: no network and no ad content. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Does nothing here, whereas the SDK sets itself up in this call.
     */
    public static void initialize(Context context) {
    }
}
