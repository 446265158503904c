/*
 * Shows a full-screen app-open ad whenever the whole app comes back to the foreground. On the
 * welcome screen, it also opens the main screen once that ad is closed. The constructor registers
 * the instance for two kinds of event: per-activity callbacks keep currentActivity pointing at the
 * last started or resumed activity, and process ON_START events trigger showAdIfAvailable. Each
 * show path either displays the held ad over currentActivity or calls fetchAd. A finished load
 * calls welcomeShowAdIfAvailable when the welcome screen is in front, and each dismissal clears
 * the ad and fetches the next one.
 */
package com.easy.jetmusicplayer.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.easy.jetmusicplayer.MusicApplication;
import com.easy.jetmusicplayer.activity.MainActivity;
import com.easy.jetmusicplayer.activity.WelcomeActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
  private static final String LOG_TAG = "AppOpenManager";
  /**
   * Read once when the class is initialized; every load made by this class uses this unit ID.
   */
  private static final String AD_UNIT_ID = AdsUtil.Companion.getOpenscreenAdsid();
  /**
   * Static, so it is shared by every instance. It is set when an ad appears and cleared when one
   * is dismissed, which keeps both show paths from starting a second ad over one already on
   * screen.
   */
  private static boolean isShowingAd = false;

  private AppOpenAd appOpenAd = null;
  private AppOpenAd.AppOpenAdLoadCallback loadCallback;
  private final MusicApplication myApplication;
  /**
   * Wall-clock milliseconds when appOpenAd was stored. It stays 0 until the first load, which does
   * no harm because isAdAvailable also requires a non-null ad.
   */
  private long loadTime = 0;
  private Activity currentActivity;

  public AppOpenManager(MusicApplication myApplication) {
    this.myApplication = myApplication;
    this.myApplication.registerActivityLifecycleCallbacks(this);
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
  }

  /**
   * Delivered through ProcessLifecycleOwner when the app as a whole comes to the foreground, not
   * on each switch between activities.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {
    showAdIfAvailable();
    Log.d(LOG_TAG, "onStart");
  }

  public void fetchAd() {
    // Skips the request while a fresh ad is held, so returning to the foreground with a valid ad
    // does not start a redundant load.
    if (isAdAvailable()) {
      return;
    }
    loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
      @Override
      public void onAppOpenAdLoaded(AppOpenAd ad) {
        appOpenAd = ad;
        loadTime = (new Date()).getTime();
        // If the load finishes while the welcome screen is in front, the ad is shown at once so
        // that screen can hand off to the main screen after dismissal.
        if (currentActivity instanceof WelcomeActivity){
          welcomeShowAdIfAvailable();
        }
      }
    };
    AdRequest request = getAdRequest();
    AppOpenAd.load(myApplication, AD_UNIT_ID, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
  }

  private AdRequest getAdRequest() {
    return new AdRequest.Builder().build();
  }
  /**
   * Example with numHours 4: the limit is 3,600,000 × 4 = 14,400,000 ms. An ad loaded 3 h 59 min
   * (14,340,000 ms) ago passes, but one loaded exactly 4 h ago fails because the comparison is
   * strict.
   */
  private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
    long dateDifference = (new Date()).getTime() - this.loadTime;
    long numMilliSecondsPerHour = 3600000;
    return (dateDifference < (numMilliSecondsPerHour * numHours));
  }

  public boolean isAdAvailable() {
    return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
  }

  public void welcomeShowAdIfAvailable() {
    if (!isShowingAd && isAdAvailable()) {
      Log.d(LOG_TAG, "Will show ad.");
      // The screen the ad is shown over; it opens the main screen and finishes when the ad closes.
      final Activity welcome = currentActivity;
      FullScreenContentCallback fullScreenContentCallback =
              new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                  // Uses the captured activity rather than currentActivity, because other
                  // lifecycle callbacks can change currentActivity before the ad is dismissed.
                  welcome.startActivity(new Intent(welcome,MainActivity.class));
                  welcome.finish();
                  // Set the reference to null so isAdAvailable() returns false.
                  appOpenAd = null;
                  isShowingAd = false;
                  // Runs after both resets: with appOpenAd still set, fetchAd would return without
                  // loading anything.
                  fetchAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                }

                @Override
                public void onAdShowedFullScreenContent() {
                  isShowingAd = true;
                  // Stops WelcomeActivity's timeCountDown, but only when that screen is still the
                  // tracked activity at the moment the ad appears.
                  if (currentActivity instanceof WelcomeActivity){
                    ((WelcomeActivity)currentActivity).timeCountDown.cancel();
                  }
                }
              };
      appOpenAd.show(currentActivity, fullScreenContentCallback);

    } else {
      // Falls back to loading. If the load completes while the welcome screen is still in front,
      // onAppOpenAdLoaded calls this method again.
      Log.d(LOG_TAG, "Can not show ad.");
      fetchAd();
    }
  }
  public void showAdIfAvailable() {
    if (!isShowingAd && isAdAvailable()) {
      Log.d(LOG_TAG, "Will show ad.");
      FullScreenContentCallback fullScreenContentCallback =
              new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                  // Set the reference to null so isAdAvailable() returns false.
                  appOpenAd = null;
                  isShowingAd = false;
                  fetchAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                }

                @Override
                public void onAdShowedFullScreenContent() {
                  isShowingAd = true;
                }
              };
      appOpenAd.show(currentActivity, fullScreenContentCallback);

    } else {
      Log.d(LOG_TAG, "Can not show ad.");
      fetchAd();
    }
  }


  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

  }

  @Override
  public void onActivityStarted(Activity activity) {
    // Both started and resumed update the reference, so ads are shown over whichever activity most
    // recently reached either state.
    currentActivity = activity;

  }

  @Override
  public void onActivityResumed(Activity activity) {
    currentActivity = activity;
  }


  @Override
  public void onActivityStopped(Activity activity) {

  }

  @Override
  public void onActivityPaused(Activity activity) {

  }


  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    // Cleared only when the activity in front is the one destroyed.
    if (currentActivity == activity) currentActivity = null;
  }
}
