/*
 * Keeps one app open ad loaded and shows it when the process returns to the foreground, using
 * ProcessLifecycleOwner. A load starts when an activity is tracked and no ad is held or loading. A
 * failed load is retried after a delay that doubles each time, and a successful load resets that
 * delay and sets a four-hour expiry. On ON_START, a pending skip suppresses one show, an expired
 * ad is reloaded instead of shown, and a missing ad is requested. Closing the ad, or failing to
 * show it, drops it and preloads the next one.
 */
package translator.text.all.languagetranslator.voice.translation.ad;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Loads an app open AD and shows it when the app comes back to the foreground.
 */
public class AppOpenAdManager extends AdManager implements LifecycleObserver {

    //////////////////////////////////////////////////////////////////////
    // Data members
    //////////////////////////////////////////////////////////////////////
    protected String m_adId;
    private boolean m_adLoading = false;
    /**
     * Starts true, so the first ON_START after launch shows nothing; skipAd sets it again for one
     * more foreground start.
     */
    private boolean m_skipAd = true;
    private AppOpenAd m_ad = null; // Also used to check if the AD is loaded
    private Date m_adExpiration = null;
    public static final int AD_LOAD_RETRY_MULTIPLIER = 2;
    private long m_adLoadRetry = AD_LOAD_RETRY_PERIOD;
    public static final long AD_EXPIRATION_PERIOD = TimeUnit.HOURS.toMillis(4);
    public static final long AD_LOAD_RETRY_PERIOD = TimeUnit.SECONDS.toMillis(3);

    //////////////////////////////////////////////////////////////////////
    // Constructor
    //////////////////////////////////////////////////////////////////////
    public AppOpenAdManager(Application app, String adId) {
        super(app);
        m_adId = adId;
        // To test locally
        if (isDebug()) {
            setTestDevice();
        }
        // Process-level ON_START reaches onStart through AppOpenAdManager_LifecycleAdapter.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    //////////////////////////////////////////////////////////////////////
    // Lifecycle event handlers
    //////////////////////////////////////////////////////////////////////
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (m_skipAd) {
            m_skipAd = false;
        } else if (m_ad != null) {
            Date now = new Date();
            // m_adExpiration is set together with m_ad in onAdLoaded, so it is non-null here.
            if (now.after(m_adExpiration)) {
                // AD expired, reload it.
                requestAd();
            } else if (!m_adOpened) {
                showAd();
            }
        } else {
            requestAd();
        }
    }

    //////////////////////////////////////////////////////////////////////
    // Operations
    //////////////////////////////////////////////////////////////////////
    @Override
    protected void setActivity(Activity activity) {
        super.setActivity(activity);
        // Tracking a new activity is the first chance to load, since requestAd needs an activity.
        if (m_ad == null && !m_adLoading) {
            requestAd();
        }
    }

    public void skipAd() {
        m_skipAd = true;
    }

    /**
     * Does nothing without an activity or while a load or retry is pending, so overlapping calls
     * start only one load.
     */
    private synchronized void requestAd() {
        if (m_activity != null && !m_adLoading) {
            // The held ad is dropped before the new load, so onStart sees no ad until it arrives.
            m_ad = null;
            m_adLoading = true;
            AppOpenAd.AppOpenAdLoadCallback loadCbk = new AppOpenAd.AppOpenAdLoadCallback() {
                @Override
                public void onAdLoaded(AppOpenAd ad) {
                    m_ad = ad;
                    m_adLoading = false;
                    m_adExpiration = new Date();
                    // Example: loaded at 10:00, the ad counts as expired at any ON_START after
                    // 14:00.
                    m_adExpiration.setTime(m_adExpiration.getTime() + AD_EXPIRATION_PERIOD);
                    m_adLoadRetry = AD_LOAD_RETRY_PERIOD;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Re-try with a delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // m_adLoading stays true during the delay, so other requestAd calls
                            // are ignored until the retry runs.
                            m_adLoading = false;
                            // The delay was read when the retry was posted: the first failure
                            // waits 3 s and then sets 6 s, the second waits 6 s and sets 12 s, and
                            // so on.
                            m_adLoadRetry *= AD_LOAD_RETRY_MULTIPLIER;
                            requestAd();
                        }
                    }, m_adLoadRetry);
                }
            };
            AdRequest request = new AdRequest.Builder().build();
            AppOpenAd.load(m_activity, m_adId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCbk);
        }
    }

    /**
     * Requires m_ad to be non-null; onStart only calls it after checking that.
     */
    private void showAd() {
        if (m_activity != null) {
            FullScreenContentCallback fullScreenCbk = new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    m_ad = null;
                    m_adOpened = false;
                    // Preload next AD
                    requestAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    m_ad = null;
                    m_adOpened = false;
                    // Reload
                    requestAd();
                }

                @Override
                public void onAdShowedFullScreenContent() {

                }
            };
            // The callback is attached before show so that dismissal and show failure are both
            // caught.
            m_ad.setFullScreenContentCallback(fullScreenCbk);
            m_adOpened = true;
            m_ad.show(m_activity);
        }
    }

    //////////////////////////////////////////////////////////////////////
    // DEBUG
    //////////////////////////////////////////////////////////////////////
    private void setTestDevice() {
        // The advertising id lookup blocks, so it runs on a background thread via AsyncTask.
        new GetDeviceIdAsyncTask(m_application).execute();
    }

    static class GetDeviceIdAsyncTask extends AsyncTask<Void, Void, String> {
        Application m_application;
        GetDeviceIdAsyncTask(Application app) {
            m_application = app;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // Any exception yields null, which leaves the request configuration unchanged.
                return AdvertisingIdClient.getAdvertisingIdInfo(m_application).getId();
            } catch (Exception ex) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (!TextUtils.isEmpty(result)) {
                RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
                builder.setTestDeviceIds(Arrays.asList(result));
                MobileAds.setRequestConfiguration(builder.build());
            }
        }
    }

    private boolean isDebug() {
        // True for debuggable builds, which are the only ones that register the test device.
        return ((m_application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }
}
