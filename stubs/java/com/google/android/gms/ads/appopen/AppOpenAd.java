// A stand-in for the Google Mobile Ads SDK (AdMob), written for this project: no ad service is
// reachable here, so no ad ever loads and every load reports failure.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * A full-screen ad shown when the app comes to the foreground. None is ever made here: load
 * always fails.
 */
public abstract class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private AppOpenAd() {
    }

    /**
     * Fails later on the main thread with onAppOpenAdFailedToLoad.
     */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation,
                            final AppOpenAdLoadCallback callback) {
        LoadAdError.reportNoAdService(new LoadAdError.Report() {
            @Override
            public void failed(LoadAdError error) {
                callback.onAppOpenAdFailedToLoad(error);
            }
        });
    }

    /**
     * Shows the ad over activity, telling callback how it goes.
     */
    public abstract void show(Activity activity, FullScreenContentCallback callback);

    /** Told how a load ends; each method does nothing unless overridden. */
    public abstract static class AppOpenAdLoadCallback {

        public void onAppOpenAdLoaded(AppOpenAd ad) {
        }

        public void onAppOpenAdFailedToLoad(LoadAdError error) {
        }
    }
}
