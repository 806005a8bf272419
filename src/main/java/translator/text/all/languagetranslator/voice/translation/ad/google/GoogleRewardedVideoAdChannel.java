/*
 * Loads and shows a rewarded AdMob video for one ad unit, plugging into the AdChannel base class
 * through its requestAd and showAd hooks. requestAd starts an asynchronous load. Its callback
 * stores the ad in m_ad and reports success or failure to the base class. When the manager reports
 * the source inaccessible, or the request throws, requestAd tries again five minutes later. showAd
 * uses up the stored ad: it routes full-screen events to the base class hooks, shows the ad on the
 * UI thread, clears m_ad and queues the next load one second later.
 */
package translator.text.all.languagetranslator.voice.translation.ad.google;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.List;
import java.util.concurrent.TimeUnit;

import translator.text.all.languagetranslator.voice.translation.ad.AdChannel;
import translator.text.all.languagetranslator.voice.translation.ad.AdChannelGroupParam;

public class GoogleRewardedVideoAdChannel extends AdChannel
{
    /**
     * Holds the loaded ad between a successful load and the next show; null means nothing is
     * ready, and showAd then returns false.
     */
    private RewardedAd m_ad = null;
    /**
     * Set by the reward listener and read on dismissal, so onAdClosed learns whether the reward
     * was earned.
     */
    private boolean m_rewarded = false;
    public GoogleRewardedVideoAdChannel(String adId, List<AdChannelGroupParam> groupParams)
    {
        super(adId, groupParams);
    }

    @Override
    protected void requestAd()
    {
        final Context context = m_manager.getContext();
        try {
            if (m_manager.isSourceAccessible()) {
                Log.i(m_adId, "Start load AD");
                final AdRequest.Builder builder = new AdRequest.Builder();
                Bundle extras = new Bundle();
                // Caps the ad content rating at the MA level through the AdMob adapter's network
                // extras.
                extras.putString("max_ad_content_rating", "MA");
                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                final AdRequest request = builder.build();

                RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        super.onAdLoaded(rewardedAd);
                        // Stored before the base class is notified, so m_ad is already set when
                        // the base onAdLoaded runs.
                        m_ad = rewardedAd;
                        GoogleRewardedVideoAdChannel.this.onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        GoogleRewardedVideoAdChannel.this.onAdFailedToLoad();
                    }
                };

                RewardedAd.load(context, m_adId, request, adLoadCallback);

            }
            else {
                Log.i(m_adId, "Source is inaccessible");
                // Waits 5 minutes (300000 ms) before the next attempt; the catch below uses the
                // same delay.
                scheduleRequestAd(TimeUnit.MINUTES.toMillis(5));
            }
        }
        catch( Exception e )
        {
            e.printStackTrace();
            scheduleRequestAd(TimeUnit.MINUTES.toMillis(5));
        }
    }

    @Override
    protected synchronized boolean showAd()
    {
        boolean result = false;
        final Activity activity = getActivity();
        // Needs both a loaded ad and an activity; otherwise nothing is shown and false is
        // returned.
        if( m_ad != null && activity != null ) {
            Log.i(m_adId, "Show AD");
            m_ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.

                    onAdOpened();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    onAdFinished();
                    // A failed show still finishes and closes the ad flow, always without a
                    // reward.
                    onAdClosed(false);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    onAdClosed(m_rewarded);
                }
            });
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cleared before each show, so a reward from an earlier ad does not carry over
                    // to this one.
                    m_rewarded = false;
                    m_ad.show(activity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            // Handle the reward.
                            m_rewarded = true;
                            onAdFinished();
                        }
                    });
                    // Each ad is shown once: it is dropped right after show, and a fresh load is
                    // queued one second later.
                    m_ad = null;
                    scheduleRequestAd(TimeUnit.SECONDS.toMillis(1));
                }
            });
            // True means the show was posted to the UI thread, not that the ad has appeared yet.
            result = true;
        }

        return result;
    }
}
