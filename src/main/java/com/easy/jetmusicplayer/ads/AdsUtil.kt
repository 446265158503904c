package com.easy.jetmusicplayer.ads

import android.app.Activity
import android.util.DisplayMetrics
import android.util.Log
import android.view.Display
import android.widget.FrameLayout
import com.google.android.ads.nativetemplates.NativeTemplateStyle
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.formats.NativeAdOptions

/**
 * Loads banner and native ads into views that callers pass in; each instance holds its own native
 * AdLoader.
 */
class AdsUtil {

    companion object {
        val openscreenAdsid = "YOUR_OPENSCREEN_AD_UNIT_ID"
        val nativeAdsid = ""
        val bannerAdsid = listOf(
            "YOUR_BANNER_AD_UNIT_ID_1",
            "",
            "YOUR_BANNER_AD_UNIT_ID_2",
            "YOUR_BANNER_AD_UNIT_ID_3"
        )
        /**
         * These are the public AdMob sample unit IDs, which only ever serve test ads.
         */
        val testbannerAdsid = "ca-app-pub-3940256099942544/6300978111"
        val testnativeAdsid = "ca-app-pub-3940256099942544/2247696110"
        val testopenscreenAdsid = "YOUR_TEST_OPENSCREEN_AD_UNIT_ID"
        val testrewardAdsid = "ca-app-pub-3940256099942544/5224354917"
        var appOpenManager: AppOpenManager? = null

    }

    private val TAG = "admobads::"

    /**
     * position indexes bannerAdsid, so it must be in 0..3; index 1 holds an empty unit ID.
     */
    fun initBannerAds(activity: Activity, adviewcontainer: FrameLayout, position: Int) {
        val adRequest = AdRequest.Builder().build()


        val adView = AdView(activity)
        // The view is added to the container before its size is computed, and getadSize reads the
        // container's width.
        adviewcontainer.addView(adView)
        adView.adUnitId = bannerAdsid[position]
        adView.adSize = getadSize(activity,adviewcontainer)
        // The listener is attached after loadAd, so a callback that arrives before assignment is
        // not logged.
        adView.loadAd(adRequest)

        adView.adListener = object : AdListener() {
            override fun onAdLoaded() {
                Log.d(TAG, "Ad loaded")

            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                // Code to be executed when an ad request fails.
                Log.d(TAG, "Ad load error: "+adError.responseInfo)

            }

            override fun onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.d(TAG, "Ad load open")
            }

            override fun onAdClicked() {
                Log.d(TAG, "Ad load is clicked")
                // Code to be executed when the user clicks on an ad.
            }

            override fun onAdLeftApplication() {
                // Code to be executed when the user has left the app.
                Log.d(TAG, "user left the app")
            }

            override fun onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                Log.d(TAG, "Ad load is closed")
            }
        }
    }

    /**
     * Adaptive banners take their width in dp, so the pixel width is divided by the display
     * density.
     */
    private fun getadSize(activity: Activity,adviewcontainer: FrameLayout): AdSize {
        // Determine the screen width (less decorations) to use for the ad width.
        // If the ad hasn't been laid out, default to the full screen width.
        val display: Display = activity.getWindowManager().getDefaultDisplay()
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        var adWidthPixels: Float = adviewcontainer.width.toFloat()
        // A container that has not been laid out yet reports width 0, so the full screen width is
        // used instead.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        // For example, 1080 px at density 2.75 gives an ad width of 392 dp.
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    private var adLoader: AdLoader? = null

    fun initNativeAds(activity: Activity, templateView: TemplateView): AdLoader {

        // Built with nativeAdsid, which is an empty string, not the test native ID.
        adLoader = AdLoader.Builder(activity, nativeAdsid)
            .forUnifiedNativeAd { unifiedNativeAd ->
                val styles =
                    NativeTemplateStyle.Builder().build()
                templateView.setStyles(styles)
                templateView.setNativeAd(unifiedNativeAd)
            }
            .withAdListener(object : AdListener() {
                override fun onAdFailedToLoad(errorCode: Int) {
                }
            })
            .withNativeAdOptions(
                NativeAdOptions.Builder()
                    .build())
            .build()
        // The last loader built is kept in the field; each call replaces the previous one.
        adLoader?.loadAd( AdRequest.Builder().build())

        // Non-null here because the field was assigned just above on the same thread.
        return adLoader!!
    }

}
