/*
 * Stand-in for the Google Mobile Ads SDK, which can't be had here: not the real SDK, only what
 * this app calls. Every load answers later on the main looper.
 */
package com.google.ads.mediation.admob;

/** Names the AdMob network, whose extras a request carries. */
public final class AdMobAdapter {
}
