// A stand-in for the Google Mobile Ads SDK (AdMob), written for this project: no ad service is
// reachable here, so no ad ever loads and every load reports failure.
package com.google.android.gms.ads;

/**
 * Told about a banner's or native loader's ads; every method does nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    /**
     * Also passes the error code on to onAdFailedToLoad(int).
     */
    public void onAdFailedToLoad(LoadAdError error) {
        onAdFailedToLoad(error.getCode());
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
