// Stand-in for the Appodeal ad SDK, which no registry serves. There is no ad network here, so
// no ad is ever loaded: isLoaded is always false and show reports a failed show.
package com.appodeal.ads

import android.app.Activity

object Appodeal {
    const val INTERSTITIAL = 3

    private var interstitialCallbacks: InterstitialCallbacks? = null

    fun isLoaded(adType: Int): Boolean = false

    fun show(activity: Activity, adType: Int): Boolean {
        interstitialCallbacks?.onInterstitialShowFailed()
        return false
    }

    fun setInterstitialCallbacks(callbacks: InterstitialCallbacks?) {
        interstitialCallbacks = callbacks
    }
}
