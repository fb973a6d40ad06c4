/*
 * Adds readiness checks and request hooks on top of the provider calls.
 */
package com.lanberia.app.exchangerate.ads

interface IAdsUnit: IAdsProvider {
    fun canShowBanner(): Boolean

    fun canShowInterstitial(): Boolean

    fun requestNewBanner()

    fun requestNewInterstitial()
}
