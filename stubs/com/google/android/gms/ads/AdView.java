/*
 * Stand-in for the Google Mobile Ads SDK, which can't be had here: not the real SDK, only what
 * this app calls. Every load answers later on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A banner: once loaded it shows its ad, here a line with the ad unit id. It loads none without one. */
public class AdView extends FrameLayout {
    private String m_adUnitId = null;
    private AdListener m_adListener = null;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        // The ad fills the view, whatever the size.
    }

    public void setAdUnitId(String adUnitId) {
        m_adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return m_adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        m_adListener = adListener;
    }

    /**
     * Only the unit id is checked here, while the SDK also throws when no ad size was set.
     */
    public void loadAd(AdRequest request) {
        if (TextUtils.isEmpty(m_adUnitId))
            throw new IllegalStateException("The ad unit id must be set before loadAd is called");
        StandInLoad.answer(m_adUnitId, () -> {
            TextView ad = new TextView(getContext());
            ad.setText(m_adUnitId);
            removeAllViews();
            addView(ad);
            if (m_adListener != null)
                m_adListener.onAdLoaded();
        }, error -> {
            // Not reached: a load without a unit id has already thrown.
        });
    }
}
