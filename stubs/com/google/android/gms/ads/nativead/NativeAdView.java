/*
 * Stand-in for the Google Mobile Ads SDK, which can't be had here: not the real SDK, only what
 * this app calls. Every load answers later on the main looper.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** Holds a native ad and the views that show its assets. */
public class NativeAdView extends FrameLayout {
    private View m_headlineView = null;
    private View m_bodyView = null;
    private View m_callToActionView = null;
    private View m_iconView = null;
    private View m_priceView = null;
    private View m_starRatingView = null;
    private View m_storeView = null;
    private View m_advertiserView = null;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        // The stand-in tracks no clicks or impressions, so the ad is not kept.
    }

    public void setMediaView(MediaView view) {
        // The stand-in's ads have no media to play.
    }

    /**
     * Asset views are only stored here, while the SDK also registers them to track clicks on the
     * ad.
     */
    public void setHeadlineView(View view) {
        m_headlineView = view;
    }

    public View getHeadlineView() {
        return m_headlineView;
    }

    public void setBodyView(View view) {
        m_bodyView = view;
    }

    public View getBodyView() {
        return m_bodyView;
    }

    public void setCallToActionView(View view) {
        m_callToActionView = view;
    }

    public View getCallToActionView() {
        return m_callToActionView;
    }

    public void setIconView(View view) {
        m_iconView = view;
    }

    public View getIconView() {
        return m_iconView;
    }

    public void setPriceView(View view) {
        m_priceView = view;
    }

    public View getPriceView() {
        return m_priceView;
    }

    public void setStarRatingView(View view) {
        m_starRatingView = view;
    }

    public View getStarRatingView() {
        return m_starRatingView;
    }

    public void setStoreView(View view) {
        m_storeView = view;
    }

    public View getStoreView() {
        return m_storeView;
    }

    public void setAdvertiserView(View view) {
        m_advertiserView = view;
    }

    public View getAdvertiserView() {
        return m_advertiserView;
    }
}
