/*
 * Provides one shared ad entry point that forwards every call to a single ad unit. Callers set the
 * Unity keys first, then init lazily builds the shared instance and creates a UnityUnit; after
 * that, show and release calls pass straight through. Before init, these calls do nothing because
 * the unit is still null.
 */
package com.lanberia.app.exchangerate.ads

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.ViewGroup

class AdsProvider: IAdsProvider {
    private var unit: IAdsUnit? = null

    /**
     * A UnityUnit is created whatever platform is passed; platform only reaches the log and the
     * unit's initAd.
     */
    override fun initAd(context: Context, platform: String, time: Long) {
        Log.d(TAG, "init - platform: $platform - time: $time")
        unit = UnityUnit()
        unit?.initAd(context, platform, time)
    }

    override fun releaseAd() {
        unit?.releaseAd()
    }

    override fun showInterstitialAds(activity: Activity) {
        unit?.showInterstitialAds(activity)
    }

    override fun showBanner(container: ViewGroup?) {
        unit?.showBanner(container)
    }

    override fun releaseBanner(container: ViewGroup?) {
        unit?.releaseBanner(container)
    }

    companion object {
        private val TAG = AdsProvider::class.java.simpleName
        const val ADMOB_PLATFORM = "admob"
        const val UNITY_PLATFORM = "unity"
        /**
         * This is 20 000 ms. It is the default gap between interstitials and the banner retry
         * delay in UnityUnit.
         */
        const val ADS_LIMIT_TIME = 20 * 1000L

        @Volatile
        private var instance: AdsProvider? = null

        /**
         * Call this before init, because UnityUnit passes the stored id to the SDK's initialize at
         * init time.
         */
        @JvmStatic
        fun setUnityKey(unityId: String, interstitialId: String, bannerId: String) {
            UnityUnit.setUnityKey(unityId, interstitialId, bannerId)
        }

        @JvmStatic
        fun init(context: Context, platform: String = ADMOB_PLATFORM, time: Long = ADS_LIMIT_TIME) {
            getInstance().initAd(context, platform, time)
        }

        @JvmStatic
        fun release() {
            getInstance().releaseAd()
        }

        @JvmStatic
        fun getInstance(): AdsProvider {
            // The volatile read skips the lock once the instance is set. The second check inside
            // the lock stops two threads from each creating an instance.
            return instance ?: synchronized(this) {
                instance ?: AdsProvider().also { instance = it }
            }
        }
    }
}
