/*
 * Stand-in for the Google Mobile Ads SDK, which can't be had here: not the real SDK, only what
 * this app calls. Every load answers later on the main looper.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.rewarded.RewardItem;

/** What the stand-in's full-screen ads share: each carries its unit id and is shown once. */
public abstract class FullScreenAd {
    private final String m_adUnitId;
    private FullScreenContentCallback m_callback = null;

    protected FullScreenAd(String adUnitId) {
        m_adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return m_adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        m_callback = callback;
    }

    /**
     * Opens the AD activity over the given one and reports shown, then the reward where a listener
     * is given, then dismissed.
     */
    protected void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        activity.startActivity(new Intent(activity, AdActivity.class));
        if (m_callback != null)
            m_callback.onAdShowedFullScreenContent();
        if (rewardListener != null)
            rewardListener.onUserEarnedReward(new RewardItem() {
                @Override
                public int getAmount() {
                    return 1;
                }

                @Override
                public String getType() {
                    return m_adUnitId;
                }
            });
        if (m_callback != null)
            m_callback.onAdDismissedFullScreenContent();
    }
}
