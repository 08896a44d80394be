/* A stand-in for the ad SDK that scratch.java uses: no network and no ad content. */
package com.facebook.ads;

/**
 * Carries only a message, whereas the SDK's AdError also has an error code.
 */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
