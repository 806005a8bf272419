/*
 * Stand-in for the Google Mobile Ads SDK, which can't be had here: not the real SDK, only what
 * this app calls. Every load answers later on the main looper.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {}

    public void onAdClosed() {}

    public void onAdFailedToLoad(LoadAdError adError) {}

    public void onAdImpression() {}

    public void onAdLoaded() {}

    public void onAdOpened() {}
}
