/*
 * Loads and shows Google rewarded interstitial ads for one AdChannel, with the same request path
 * as the interstitial channel: an MA-capped request when the source is accessible, otherwise a
 * retry in five minutes. Showing registers full-screen callbacks, then shows the ad on the UI
 * thread with a reward listener. m_rewarded records whether the reward fired during this showing,
 * and dismissal passes that value as the closed result.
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
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;

import java.util.List;
import java.util.concurrent.TimeUnit;

import translator.text.all.languagetranslator.voice.translation.ad.AdChannel;
import translator.text.all.languagetranslator.voice.translation.ad.AdChannelGroupParam;

public class GoogleRewardedInterAdChannel extends AdChannel {
    private RewardedInterstitialAd m_ad = null;
    /**
     * Reset right before each show and set only by the reward callback, then read when the ad is
     * dismissed.
     */
    private boolean m_rewarded = false;

    public GoogleRewardedInterAdChannel(String adid,
                                        List<AdChannelGroupParam> groups) {
        super(adid, groups);
    }

    @Override
    protected void requestAd() {
        Context context = m_manager.getContext();
        try {
            if (m_manager.isSourceAccessible()) {
                Log.i(m_adId, "Start load AD");
                AdRequest.Builder builder = new AdRequest.Builder();
                Bundle extras = new Bundle();
                extras.putString("max_ad_content_rating", "MA");
                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                AdRequest adRequest = builder.build();
                final RewardedInterstitialAdLoadCallback callback = new RewardedInterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        GoogleRewardedInterAdChannel.this.onAdFailedToLoad();
                    }

                    @Override
                    public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
                        super.onAdLoaded(rewardedInterstitialAd);
                        m_ad = rewardedInterstitialAd;
                        GoogleRewardedInterAdChannel.this.onAdLoaded();
                    }
                };
                RewardedInterstitialAd.load(context, m_adId, adRequest, callback);
            } else {
                Log.i(m_adId, "Source is inaccessible");
                scheduleRequestAd(TimeUnit.MINUTES.toMillis(5));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception during the request also retries after five minutes.
            scheduleRequestAd(TimeUnit.MINUTES.toMillis(5));
        }
    }

    @Override
    protected synchronized boolean showAd() {
        boolean activated = false;
        final Activity activity = getActivity();
        if (m_ad != null && activity != null) {
            Log.i(m_adId, "Show AD");
            m_ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    onAdOpened();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // A failure to show always reports finished and then an unrewarded close.
                    onAdFinished();
                    onAdClosed(false);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // onAdFinished is not called here. If the reward was earned, the reward
                    // callback already called it, so a dismissal without reward reports only
                    // closed.
                    onAdClosed(m_rewarded);
                }
            });
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The reset must come before show so that a reward from an earlier showing
                    // cannot carry over.
                    m_rewarded = false;
                    m_ad.show(activity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            m_rewarded = true;
                            onAdFinished();
                        }
                    });
                    // The ad is dropped after it is shown, and the next one is requested one
                    // second later.
                    m_ad = null;
                    scheduleRequestAd(TimeUnit.SECONDS.toMillis(1));
                }
            });
            activated = true;
        }
        return activated;
    }
}
