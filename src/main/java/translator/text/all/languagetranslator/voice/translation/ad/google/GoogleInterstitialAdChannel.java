/*
 * Loads and shows Google interstitial ads for one AdChannel. When the manager reports the source
 * accessible, requestAd loads through InterstitialAd.load with a request capped at the MA content
 * rating; otherwise, or on an exception, it retries in five minutes. showAd maps the full-screen
 * callbacks to the channel's opened, finished and closed notifications, then shows the ad on the
 * UI thread, drops it and requests the next one a second later.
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
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.List;
import java.util.concurrent.TimeUnit;

import translator.text.all.languagetranslator.voice.translation.ad.AdChannel;
import translator.text.all.languagetranslator.voice.translation.ad.AdChannelGroupParam;

public class GoogleInterstitialAdChannel extends AdChannel {
    /**
     * Holds at most one loaded ad, and null means there is nothing to show. Each ad is shown once.
     */
    private InterstitialAd m_ad = null;

    public GoogleInterstitialAdChannel(String adid,
                                       List<AdChannelGroupParam> groups) {
        super(adid, groups);
    }

    @Override
    protected void requestAd() {
        // m_manager is set by ChannelAdManager.addChannel before that method schedules the first
        // request.
        Context context = m_manager.getContext();
        try {
            if (m_manager.isSourceAccessible()) {
                Log.i(m_adId, "Start load AD");
                AdRequest.Builder builder = new AdRequest.Builder();
                Bundle extras = new Bundle();
                // This network extra limits served ads to the MA maximum content rating.
                extras.putString("max_ad_content_rating", "MA");
                builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                AdRequest adRequest = builder.build();
                final InterstitialAdLoadCallback callback = new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        m_ad = interstitialAd;
                        GoogleInterstitialAdChannel.this.onAdLoaded();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        GoogleInterstitialAdChannel.this.onAdFailedToLoad();
                    }
                };
                InterstitialAd.load(context, m_adId, adRequest, callback);
            } else {
                Log.i(m_adId, "Source is inaccessible");
                scheduleRequestAd(TimeUnit.MINUTES.toMillis(5));
            }
        } catch (Exception e) {
            e.printStackTrace();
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
                    // A failure to show reports finished and then an unrewarded close, so
                    // listeners see the same pair of events as on dismissal.
                    onAdFinished();
                    onAdClosed(false);
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    onAdFinished();
                    // A normal dismissal of a plain interstitial is reported with rewarded true.
                    onAdClosed(true);
                }
            });
            if (m_ad != null && activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        m_ad.show(activity);
                        // The ad is cleared after show, so later showAd calls return false until
                        // the next load, which is requested one second later.
                        m_ad = null;
                        scheduleRequestAd(TimeUnit.SECONDS.toMillis(1));
                    }
                });
                activated = true;
            }
        }
        return activated;
    }
}
