/*
 * Stand-in for the Google Mobile Ads SDK, which no registry reachable here serves.
 * Only the members this app calls; ads load at once and show without a network.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
