/*
 * Stand-in for the Google Mobile Ads SDK, which no registry reachable here serves.
 * Only the members this app calls; ads load at once and show without a network.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
