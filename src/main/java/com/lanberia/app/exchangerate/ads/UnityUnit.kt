/*
 * Drives Unity Ads for interstitials and banners. initAd registers a listener, initializes the SDK
 * with an Activity, and restores the last show time from SharedPrefs. The keys, the last show time
 * and the time limit live in the companion, so every instance shares them. Each instance keeps its
 * own list of live BannerViews, which releaseAd and releaseBanner destroy. Listener callbacks
 * reload banners when the banner placement becomes ready and save a timestamp whenever an ad
 * starts.
 */
package com.lanberia.app.exchangerate.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import com.lanberia.app.exchangerate.model.SharedPrefs
import com.lanberia.app.exchangerate.utils.Log
import com.unity3d.ads.IUnityAdsListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize

class UnityUnit: IAdsUnit {

    override fun canShowBanner(): Boolean = true

    override fun canShowInterstitial(): Boolean {
        // Example with the default 20 000 ms limit and lastShowTime 100 000: a call at 115 000 has
        // a gap of 15 000 and returns false. At 120 001 the gap exceeds the limit, so SDK
        // readiness decides.
        return UnityAds.isReady(interstitialId) && ((System.currentTimeMillis() - lastShowTime) > adsLimitTime)
    }

    /**
     * Both hooks are empty; loading happens through BannerView.load calls elsewhere in this class.
     */
    override fun requestNewBanner() {}
    override fun requestNewInterstitial() {}

    override fun initAd(context: Context, platform: String, time: Long) {
        Log.d(TAG, "init - ${context is Activity}")

        // Registered here and removed only in releaseAd.
        UnityAds.addListener(adsListener)

        try {
            // Only an Activity context initializes the SDK; any other Context skips this, but the
            // rest of setup still runs.
            if (context is Activity) UnityAds.initialize(context, unityId, false)
        } catch (exc: Exception) {
            Log.e(TAG, "init", exc)
        }

        // Copies the stored time into the shared lastShowTime so the interval check does not start
        // from zero.
        SharedPrefs.getInstance().run {
            lastShowTime = lastTimeShowAds
        }

        // Replaces the default limit for every instance, since adsLimitTime is shared.
        adsLimitTime = time
    }

    override fun releaseAd() {
        UnityAds.removeListener(adsListener)
        // Banners are destroyed but not removed from the containers that hold them.
        banners.forEach { it.destroy() }
        banners.clear()
    }

    override fun releaseBanner(container: ViewGroup?) {
        Log.d(TAG, "releaseBanner")
        if (container == null) return
        // Assumes the banner is the container's first child, as showBanner adds it. A child that
        // is not a BannerView is removed but not destroyed.
        val banner: View? = container.getChildAt(0)
        container.removeAllViews()
        banners.remove(banner)
        (banner as? BannerView)?.destroy()
        // Every banner still tracked reloads after one is released.
        banners.forEach { it.load() }
    }

    override fun showBanner(container: ViewGroup?) {
        Log.d(TAG, "showBanner")
        if (container == null) return
        try {
            // The cast throws if the container's context is not an Activity; the catch then logs
            // and no banner is added or tracked.
            val bannerView = BannerView((container.context as Activity), bannerId, UnityBannerSize.getDynamicSize(container.context))
            bannerView.listener = bannerListener
            bannerView.load()
            container.addView(bannerView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // Tracked so releaseAd, releaseBanner and the ready callback can reach it.
            banners.add(bannerView)
        } catch (exc: Exception) {
            Log.e(TAG, "showBanner", exc)
        }
    }

    override fun showInterstitialAds(activity: Activity) {
        if (canShowInterstitial()) {
            // The time is stamped before the delayed show, so a second call within the limit is
            // refused even before the ad starts.
            lastShowTime = System.currentTimeMillis()
            // The show runs 200 ms later on the activity's main looper.
            Handler(activity.mainLooper).postDelayed({
                UnityAds.show(activity, interstitialId)
            }, 200L)
        }
    }

    companion object {
        private val TAG = UnityUnit::class.java.simpleName
        /**
         * Set at show time and restored from SharedPrefs in initAd.
         */
        private var lastShowTime = 0L
        private var adsLimitTime = AdsProvider.ADS_LIMIT_TIME
        private var unityId = ""
        private var interstitialId = ""
        private var bannerId = ""

        fun setUnityKey(unityId: String, interstitialId: String, bannerId: String) {
            this.unityId = unityId
            this.interstitialId = interstitialId
            this.bannerId = bannerId
        }
    }

    private val banners = ArrayList<BannerView>()

    private val adsListener = object : IUnityAdsListener {
        override fun onUnityAdsReady(placementId: String?) {
            Log.d(TAG, "onUnityAdsReady - placementId: $placementId")
            // Only the banner placement triggers a reload of every tracked banner; other
            // placements just log.
            if (placementId == bannerId) {
                banners.forEach { it.load() }
            }
        }

        override fun onUnityAdsError(error: UnityAds.UnityAdsError?, message: String?) {
            Log.d(TAG, "onUnityAdsError - error: $error - message: $message")
        }

        override fun onUnityAdsStart(placementId: String?) {
            Log.d(TAG, "onUnityAdsStart - placementId: $placementId")
            // Any placement that starts saves the current time, not only interstitials.
            SharedPrefs.getInstance().saveLastTimeShowAds(System.currentTimeMillis())
        }

        override fun onUnityAdsFinish(placementId: String?, finishState: UnityAds.FinishState?) {
            Log.d(TAG, "onUnityAdsFinish - placementId: $placementId - finishState: $finishState")
        }
    }

    private val bannerListener = object : BannerView.IListener {
        override fun onBannerClick(banner: BannerView?) {
            Log.d(TAG, "onBannerClick")
            // A click reloads the banner that was clicked.
            banner?.load()
        }

        // With the default limit the retry waits 20 000 ms, and each further failure schedules
        // another retry.
        override fun onBannerFailedToLoad(banner: BannerView?, errorInfo: BannerErrorInfo?) {
            Log.d(TAG, "onBannerFailedToLoad - $errorInfo")
            // A failure tries again once the ads time limit has passed, not at once.
            banner?.postDelayed({ banner.load() }, adsLimitTime)
        }

        override fun onBannerLeftApplication(banner: BannerView?) {
            Log.d(TAG, "onBannerLeftApplication")
        }

        override fun onBannerLoaded(banner: BannerView?) {
            Log.d(TAG, "onBannerLoaded")
        }
    }
}
