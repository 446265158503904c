// A stand-in for the Google Mobile Ads SDK (AdMob), written for this project: no ad service is
// reachable here, so no ad ever loads and every load reports failure.
package com.google.android.gms.ads;

/**
 * Why an ad could not be loaded or shown.
 */
public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
