/*
 * Builds the process-wide AD manager when the application starts, registers the app's four AD
 * channels with it in the main screen's group, and starts the app open AD. Screens reach the
 * manager through getAdManager, so it is null until onCreate has run. The static offer flag
 * carries a request from the main screen to the premium screen across the activity start.
 */
package translator.text.all.languagetranslator.voice.translation;

import android.app.Application;
import android.util.Log;

import java.util.Collections;
import java.util.List;

import translator.text.all.languagetranslator.voice.translation.ad.AdChannelGroupParam;
import translator.text.all.languagetranslator.voice.translation.ad.AppOpenAdManager;
import translator.text.all.languagetranslator.voice.translation.ad.ChannelAdManager;
import translator.text.all.languagetranslator.voice.translation.ad.google.GoogleInterstitialAdChannel;
import translator.text.all.languagetranslator.voice.translation.ad.google.GoogleNativeAdChannel;
import translator.text.all.languagetranslator.voice.translation.ad.google.GoogleRewardedInterAdChannel;
import translator.text.all.languagetranslator.voice.translation.ad.google.GoogleRewardedVideoAdChannel;

public class AppApplication extends Application {

    /**
     * Set when the premium screen is opened to show the limited offer; the dialog that shows takes
     * it.
     */
    public static boolean SHOW_DIALOG_LIMITED_OFFER = false;
    /**
     * The AD group of the main screen.
     */
    public static final int AD_GROUP_MAIN = 1;

    private static ChannelAdManager s_adManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // The priorities passed to mainGroup below set the order in which an unnamed showNow picks
        // channels, lowest first: interstitial 0, rewarded interstitial 1, rewarded video 2,
        // native 3, as the tests trace.
        s_adManager = new AppAdManager(this);
        // The ad unit ids are the string resources in res/values/ad_ids.xml.
        s_adManager.addChannel(new GoogleInterstitialAdChannel(getString(R.string.ad_interstitial), mainGroup(0)));
        s_adManager.addChannel(new GoogleRewardedInterAdChannel(getString(R.string.ad_rewarded_interstitial), mainGroup(1)));
        s_adManager.addChannel(new GoogleRewardedVideoAdChannel(getString(R.string.ad_rewarded_video), mainGroup(2)));
        s_adManager.addChannel(new GoogleNativeAdChannel(getString(R.string.ad_native), mainGroup(3)));
        // Held by the process lifecycle and the activity callbacks that it registers with.
        new AppOpenAdManager(this, getString(R.string.ad_app_open));
    }

    /**
     * Puts a channel only in the main group, with the given priority and with start and period
     * both 0, so no period wait comes before its first show.
     */
    private static List<AdChannelGroupParam> mainGroup(int priority) {
        return Collections.singletonList(new AdChannelGroupParam(AD_GROUP_MAIN, priority, 0, 0));
    }

    /**
     * Each application onCreate assigns a new instance, so every application object has its own
     * manager.
     */
    public static ChannelAdManager getAdManager() {
        return s_adManager;
    }

    /**
     * No analytics service is named: the event is recorded in the log.
     */
    public static void sendEvent(String event) {
        Log.i("AppApplication", "event " + event);
    }
}
