/*
 * Stand-in for the Google Mobile Ads SDK, which can't be had here: not the real SDK, only what
 * this app calls. Every load answers later on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

/** Loads native ads for one ad unit. */
public class AdLoader {
    private final Builder m_builder;

    private AdLoader(Builder builder) {
        m_builder = builder;
    }

    public static class Builder {
        private final String m_adUnitId;
        private NativeAd.OnNativeAdLoadedListener m_nativeListener = null;
        private AdListener m_adListener = null;

        public Builder(Context context, String adUnitId) {
            m_adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            m_nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            m_adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    /**
     * Answers with a NativeAd headed by the unit id, or an error for an empty id, where the SDK
     * fetches a real ad.
     */
    public void loadAd(AdRequest request) {
        StandInLoad.answer(m_builder.m_adUnitId,
                () -> m_builder.m_nativeListener.onNativeAdLoaded(new NativeAd(m_builder.m_adUnitId)),
                error -> m_builder.m_adListener.onAdFailedToLoad(error));
    }
}
