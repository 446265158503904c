// A stand-in for the Google Mobile Ads SDK (AdMob), written for this project: no ad service is
// reachable here, so no ad ever loads and every load reports failure.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Why an ad could not be loaded; here always because there is no ad service.
 */
public class LoadAdError extends AdError {
    private static final int NO_AD_SERVICE = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /**
     * What the ad service answered; with none to ask, the reason nothing came.
     */
    public String getResponseInfo() {
        // A string in this stub; the real method returns a ResponseInfo object, possibly null.
        return "no response: " + getMessage();
    }

    /**
     * Runs report with the no-ad-service error later on the main thread, as an answer from a
     * real ad service would arrive. Used by every load of this stand-in.
     */
    public static void reportNoAdService(final Report report) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                report.failed(new LoadAdError(NO_AD_SERVICE, "No ad service is available"));
            }
        });
    }

    /** Receives the error of reportNoAdService. */
    public interface Report {
        void failed(LoadAdError error);
    }
}
