/*
 * Stand-in for the Google Mobile Ads SDK, which can't be had here: not the real SDK, only what
 * this app calls. Every load answers later on the main looper.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.rewarded.RewardItem;

/** What the stand-in's full-screen ads share: each is shown once. */
public abstract class FullScreenAd {
    private FullScreenContentCallback m_callback = null;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        m_callback = callback;
    }

    /**
     * Opens the AD activity over the given one and reports shown, then the reward where a listener
     * is given, then dismissed.
     */
    protected void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        // Callbacks fire at once here, while the SDK reports reward and dismissal only after the
        // user watches and closes the ad.
        activity.startActivity(new Intent(activity, AdActivity.class));
        if (m_callback != null)
            m_callback.onAdShowedFullScreenContent();
        if (rewardListener != null)
            rewardListener.onUserEarnedReward(new RewardItem() {});
        if (m_callback != null)
            m_callback.onAdDismissedFullScreenContent();
    }
}
