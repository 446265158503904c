// A stand-in for the Google Mobile Ads SDK (AdMob), written for this project: no ad service is
// reachable here, so no ad ever loads and every load reports failure.
package com.google.android.gms.ads;

/**
 * A request for an ad; it carries nothing here.
 */
public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
