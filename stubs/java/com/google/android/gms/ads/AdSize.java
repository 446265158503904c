// A stand-in for the Google Mobile Ads SDK (AdMob), written for this project: no ad service is
// reachable here, so no ad ever loads and every load reports failure.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * The size asked for a banner: its width in dp; an adaptive banner's height is left to the ad.
 */
public class AdSize {
    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Keeps only the width; the real SDK also works out a banner height.
        return new AdSize(width);
    }
}
