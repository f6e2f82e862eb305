// Stand-in for Google's ads SDK, which no registry here serves: told when an interstitial ad has loaded.
package com.google.android.gms.ads.interstitial;

/**
 * Google's callback also has onAdFailedToLoad.
 */
public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }
}
