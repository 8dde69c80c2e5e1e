/*
 * Stand-in for the Google Mobile Ads SDK, which no registry reachable here serves.
 * Only the members this app calls; ads load at once and show without a network.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
