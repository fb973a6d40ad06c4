/*
 * Declares the ad calls: start and stop the system, show one interstitial, and show or release
 * banners in a nullable container.
 */
package com.lanberia.app.exchangerate.ads

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

interface IAdsProvider {
    fun initAd(context: Context, platform: String, time: Long)

    fun releaseAd()

    fun showInterstitialAds(activity: Activity)

    fun showBanner(container: ViewGroup?)
    
    fun releaseBanner(container: ViewGroup?)
}
