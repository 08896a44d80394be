/* A stand-in for the ad SDK that scratch.java uses: no network and no ad content. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Answers loadAd on the main looper after it returns, with onAdLoaded to the listener set by
 * then; show reports onInterstitialDisplayed. It logs its calls under the tag "AdStandIn".
 */
public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        Log.d("AdStandIn", "InterstitialAd loadAd " + placementId);
        // Always answers onAdLoaded and never onError, unlike the SDK, where loading can fail. A
        // destroy before the post runs clears the listener, so the answer is dropped.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void show() {
        Log.d("AdStandIn", "InterstitialAd show " + placementId);
        if (listener != null) listener.onInterstitialDisplayed(this);
    }

    public void destroy() {
        Log.d("AdStandIn", "InterstitialAd destroy " + placementId);
        listener = null;
    }
}
