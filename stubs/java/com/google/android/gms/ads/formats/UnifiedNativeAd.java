// A stand-in for the Google Mobile Ads SDK (AdMob), written for this project: no ad service is
// reachable here, so no ad ever loads and every load reports failure.
package com.google.android.gms.ads.formats;

/**
 * A loaded native ad. None is ever made here.
 */
public abstract class UnifiedNativeAd {

    private UnifiedNativeAd() {
    }

    /** Gets each native ad an AdLoader loads. */
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
