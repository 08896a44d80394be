/* A stand-in for the ad SDK that scratch.java uses: no network and no ad content. */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

/** An empty view in place of the banner; it logs its calls under the tag "AdStandIn". */
public class AdView extends View implements Ad {
    private final String placementId;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    /**
     * Only logs here, whereas the SDK's AdView fetches and shows a banner.
     */
    public void loadAd() {
        Log.d("AdStandIn", "AdView loadAd " + placementId);
    }

    public void destroy() {
        Log.d("AdStandIn", "AdView destroy " + placementId);
    }
}
