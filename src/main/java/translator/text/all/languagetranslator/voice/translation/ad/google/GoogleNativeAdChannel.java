/*
 * Loads Google native ads and hands them to the current activity when it implements
 * NativeAdListener. m_adLoading keeps requestAd to one AdLoader at a time. A successful load
 * replaces and destroys any unshown ad and resets the retry delay, while a failed load doubles the
 * delay and retries. showAd moves the ready ad into m_showAds, keyed by the receiving activity,
 * and the ad is destroyed once the manager reports that activity was left. Group activation and
 * activity changes announce a waiting ad again.
 */
package translator.text.all.languagetranslator.voice.translation.ad.google;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import translator.text.all.languagetranslator.voice.translation.ad.AdChannel;
import translator.text.all.languagetranslator.voice.translation.ad.AdChannelGroupParam;
import translator.text.all.languagetranslator.voice.translation.ad.NativeAdListener;

public class GoogleNativeAdChannel extends AdChannel {
    public static final int AD_LOAD_RETRY_MULTIPLIER = 2;
    /**
     * The retry delay starts at 3 s and doubles after each consecutive failure: 6 s, 12 s, 24 s. A
     * successful load resets it.
     */
    public static final long AD_LOAD_RETRY_PERIOD = TimeUnit.SECONDS.toMillis(3);
    private NativeAd m_ad = null;
    /**
     * Maps each delivered ad to the activity that received it. Entries are destroyed and removed
     * in onActivityChanged.
     */
    private final Map<NativeAd, Activity> m_showAds = new HashMap<>();
    /**
     * Blocks a second load while one is in flight. It is cleared on success, failure or exception.
     */
    private boolean m_adLoading = false;
    private long m_adLoadRetry = AD_LOAD_RETRY_PERIOD;

    public GoogleNativeAdChannel(String adid,
                                 List<AdChannelGroupParam> groups) {
        super(adid, groups);
    }

    @Override
    protected void onGroupActivate(boolean newch) {
        notifyNativeAdLoaded();
    }

    @Override
    protected void onGroupDeactivate(boolean lastch) {
    }

    @Override
    protected synchronized void onActivityChanged(Activity activity) {
        Iterator<Map.Entry<NativeAd, Activity>> iterator = m_showAds.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<NativeAd, Activity> item = iterator.next();
            if (item.getValue() == activity) {
                item.getKey().destroy();
                iterator.remove();
            }
        }
        notifyNativeAdLoaded();
    }

    @Override
    protected void requestAd() {
        if (!m_adLoading) {
            m_adLoading = true;
            Context context = m_manager.getContext();
            try {
                AdLoader.Builder builder = new AdLoader.Builder(context, m_adId);
                builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // This block locks on the channel, as showAd and onActivityChanged do when
                        // they touch m_ad. An undelivered previous ad is destroyed before it is
                        // replaced.
                        synchronized (GoogleNativeAdChannel.this) {
                            if (m_ad != null)
                                m_ad.destroy();
                            m_ad = nativeAd;
                        }
                        m_adLoading = false;
                        m_adLoadRetry = AD_LOAD_RETRY_PERIOD;
                        Activity activity = getActivity();
                        // Only the load is announced here; the ad itself is delivered through
                        // showAd.
                        if (activity instanceof NativeAdListener)
                            ((NativeAdListener) activity).onNativeAdLoaded(m_adId);
                    }
                });
                builder.withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        m_adLoading = false;
                        m_adLoadRetry *= AD_LOAD_RETRY_MULTIPLIER;
                        scheduleRequestAd(m_adLoadRetry);
                    }
                });
                NativeAdOptions options = new NativeAdOptions.Builder().build();
                builder.withNativeAdOptions(options);
                AdLoader adLoader = builder.build();
                adLoader.loadAd(new AdRequest.Builder().build());
            } catch (Exception e) {
                e.printStackTrace();
                m_adLoading = false;
                // An exception retries after a flat five minutes and does not change
                // m_adLoadRetry.
                scheduleRequestAd(TimeUnit.MINUTES.toMillis(5));
            }
        }
    }

    @Override
    protected synchronized boolean showAd() {
        boolean activated = false;
        Activity activity = getActivity();
        if (m_ad != null && activity instanceof NativeAdListener) {
            final NativeAdListener listener = (NativeAdListener) activity;
            // The activity may decline the ad, in which case m_ad is kept and false is returned.
            if (listener.isNativeAdExpected(m_adId)) {
                Log.i(m_adId, "Show AD");
                m_showAds.put(m_ad, activity);
                final NativeAd ad = m_ad;
                // The ad leaves m_ad before the runnable is posted, so a second showAd cannot
                // deliver the same ad. The next load is requested one second after delivery.
                m_ad = null;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.showNativeAd(ad);
                        scheduleRequestAd(TimeUnit.SECONDS.toMillis(1));
                    }
                });
                activated = true;
            }
        }
        return activated;
    }

    private void notifyNativeAdLoaded() {
        // Nothing is announced unless an ad is waiting.
        if (m_ad != null) {
            Activity activity = getActivity();
            if (activity instanceof NativeAdListener)
                ((NativeAdListener) activity).onNativeAdLoaded(m_adId);
        }
    }
}
