/*
 * Tests the app's channel AD manager through the instance the application builds, and hears its
 * opened, finished and closed events through a registered listener. The tests cover show order by
 * priority or by name, the stack of active groups, period counting per group, the automatic
 * period, retry timing after a failed or offline load, and the purchased offer turning the manager
 * off. Robolectric makes a new application for each test, so each test starts with a fresh
 * manager. Time moves only when the main looper is idled.
 */
package translator.text.all.languagetranslator.voice.translation.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import translator.text.all.languagetranslator.voice.translation.AppApplication;
import translator.text.all.languagetranslator.voice.translation.AppStart;
import translator.text.all.languagetranslator.voice.translation.R;
import translator.text.all.languagetranslator.voice.translation.ad.google.GoogleInterstitialAdChannel;
import translator.text.all.languagetranslator.voice.translation.billing.AppBillingClient;

@RunWith(RobolectricTestRunner.class)
public class ChannelAdManagerTest {

    /** Hears the manager's events as "event id" lines. */
    static class Events implements AdListener {
        /**
         * Kept in arrival order, so assertions compare the whole event sequence.
         */
        final List<String> heard = new ArrayList<>();

        @Override
        public void onAdOpened(String channel) {
            heard.add("opened " + channel);
        }

        @Override
        public void onAdClosed(String channel, boolean rewarded) {
            // The reward flag is part of the line, so a test that checks the sequence also checks
            // the flag.
            heard.add("closed " + rewarded + " " + channel);
        }

        @Override
        public void onAdFinished(String channel) {
            heard.add("finished " + channel);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Events events = new Events();
    private ChannelAdManager manager;

    @Before
    public void setUp() {
        // The application's own manager, so the channels from AppApplication.onCreate are already
        // added.
        manager = AppApplication.getAdManager();
        manager.registerAdListener(events);
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The app's channels loaded on a screen that asks for no AD itself. */
    private void loadOnPlainScreen() {
        Robolectric.buildActivity(Activity.class).setup();
        manager.pushActiveGroup(AppApplication.AD_GROUP_MAIN);
        // One second of idle is enough for the app's channels to load, which the tests that use
        // this rely on.
        idle(Duration.ofSeconds(1));
    }

    private List<String> shown(String id) {
        // Each successful show is heard as these three lines in this order, with the reward flag
        // true for every channel type used here.
        return List.of("opened " + id, "finished " + id, "closed true " + id);
    }

    private static long logCount(String tag, String message) {
        // The channel id serves as the log tag, so each channel's messages are counted separately.
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(message)).count();
    }

    /** The main screen asks for an AD, and the interstitial, first in priority, shows. */
    @Test
    public void mainScreenShowsTheInterstitial() throws Exception {
        AppStart.launch();
        // Three seconds cover both the load and the show that TextActivity's showOnReadiness waits
        // for; only the interstitial, priority 0, is heard.
        idle(Duration.ofSeconds(3));

        assertEquals(shown(app.getString(R.string.ad_interstitial)), events.heard);
    }

    @Test
    public void showNowShowsTheRewardedAdsWithTheirReward() {
        loadOnPlainScreen();

        assertTrue(manager.showNow(app.getString(R.string.ad_rewarded_video)));
        assertTrue(manager.showNow(app.getString(R.string.ad_rewarded_interstitial)));

        List<String> expected = new ArrayList<>(shown(app.getString(R.string.ad_rewarded_video)));
        expected.addAll(shown(app.getString(R.string.ad_rewarded_interstitial)));
        assertEquals(expected, events.heard);
    }

    @Test
    public void channelsShowInPriorityOrderOrByName() {
        loadOnPlainScreen();

        assertFalse(manager.showNow("unknown channel"));
        // Without a name, the first ready channel by priority shows: interstitial 0, then rewarded
        // interstitial 1.
        assertTrue(manager.showNow());
        assertTrue(manager.showNow());
        // The interstitial is shown and not loaded again yet: naming it shows nothing else.
        assertFalse(manager.showNow(app.getString(R.string.ad_interstitial)));
        // The third unnamed show skips the interstitial, which is not loaded again, and takes
        // rewarded video, priority 2.
        assertTrue(manager.showNow());

        List<String> expected = new ArrayList<>(shown(app.getString(R.string.ad_interstitial)));
        expected.addAll(shown(app.getString(R.string.ad_rewarded_interstitial)));
        expected.addAll(shown(app.getString(R.string.ad_rewarded_video)));
        assertEquals(expected, events.heard);
    }

    @Test
    public void onlyTheTopGroupShowsAndPopsMirrorPushes() {
        Robolectric.buildActivity(Activity.class).setup();
        // A second channel, only in group 5, with priority, start and period 0.
        GoogleInterstitialAdChannel other = new GoogleInterstitialAdChannel("other", group(5, 0, 0));
        manager.addChannel(other);
        idle(Duration.ofSeconds(1));

        // No channel has group 42, so after pushing it no group is active.
        manager.pushActiveGroup(42);
        assertNull(manager.getActiveGroup());
        manager.pushActiveGroup(AppApplication.AD_GROUP_MAIN);
        manager.pushActiveGroup(5);
        // Traced: after the pushes of 42, main and 5, popping main leaves 5 active, popping 5
        // brings main back, and popping main then leaves none, so each pop answers its own push.
        manager.popActiveGroup(AppApplication.AD_GROUP_MAIN);
        assertEquals(5, manager.getActiveGroup().getId());
        // Only the top group's channels are used: the app's main channels are loaded too, yet the
        // channel that shows is the other one.
        assertTrue(manager.showNow());
        assertEquals(shown("other"), events.heard);

        manager.popActiveGroup(5);
        assertEquals(AppApplication.AD_GROUP_MAIN, manager.getActiveGroup().getId());
        manager.popActiveGroup(AppApplication.AD_GROUP_MAIN);
        assertNull(manager.getActiveGroup());
        // With no active group nothing shows.
        assertFalse(manager.showNow());
    }

    private static List<AdChannelGroupParam> group(int id, int start, int period) {
        return Collections.singletonList(new AdChannelGroupParam(id, 0, start, period));
    }

    @Test
    public void periodCountsTicksFromItsStartAndAgainAfterAShow() {
        AdChannel channel = new GoogleInterstitialAdChannel("counted", List.of(
                new AdChannelGroupParam(1, 0, 0, 3), new AdChannelGroupParam(2, 0, 2, 2)));
        // Traced with group 1 (start 0, period 3) and group 2 (start 2, period 2). A fresh counter
        // has not elapsed. Resetting with true loads the start value, so group 1 is due at once.
        // Resetting with false loads the period, so the third tick is the first to report elapsed,
        // and the counter stays elapsed. Group 2 needs two ticks after a true reset. Group 3 is
        // not a group of this channel and reports false.
        assertFalse(channel.isPeriodElapsed(1));
        channel.resetPeriodCounter(1, true);
        assertTrue(channel.isPeriodElapsed(1));
        channel.resetPeriodCounter(1, false);
        assertFalse(channel.tickPeriodCounter(1));
        assertFalse(channel.tickPeriodCounter(1));
        assertTrue(channel.tickPeriodCounter(1));
        assertTrue(channel.tickPeriodCounter(1));
        channel.resetPeriodCounter(2, true);
        assertFalse(channel.tickPeriodCounter(2));
        assertTrue(channel.tickPeriodCounter(2));
        assertFalse(channel.tickPeriodCounter(3));

        // Through the manager: the start tick 0 lets the first AD show, then the period runs again.
        Robolectric.buildActivity(Activity.class).setup();
        AdChannel periodic = new GoogleInterstitialAdChannel("periodic", group(7, 0, 2));
        manager.addChannel(periodic);
        manager.pushActiveGroup(7);
        idle(Duration.ofSeconds(1));
        manager.startPeriodical(false);
        assertTrue(manager.showPeriodical());
        idle(Duration.ofSeconds(2));
        // After the first show both calls fail, because the period has not run.
        assertFalse(manager.showPeriodical());
        assertFalse(manager.showNow());
        // Two ticks, the group's period of 2, make the channel due again.
        periodic.tickPeriodCounter(7);
        periodic.tickPeriodCounter(7);
        assertTrue(manager.showNow());
        manager.stopPeriodical();
        // Two opens: the first periodic show and the one after the ticked period.
        assertEquals(2, events.heard.stream().filter(e -> e.startsWith("opened")).count());
    }

    @Test
    public void startPeriodicalWithAutoShowsAndStopCancelsThePeriod() {
        Robolectric.buildActivity(Activity.class).setup();
        AdChannel periodic = new GoogleInterstitialAdChannel("auto", group(8, 0, 2));
        manager.addChannel(periodic);
        manager.pushActiveGroup(8);
        // Once loaded, the AD shows by itself with no showNow call.
        manager.showOnReadiness();
        idle(Duration.ofSeconds(3));
        assertEquals(shown("auto"), events.heard);

        // With true the manager runs the period on its own: within three more seconds a second AD
        // opens with no call from the test.
        manager.startPeriodical(true);
        assertTrue(manager.getActiveGroup().isPeriodical());
        idle(Duration.ofSeconds(3));
        assertEquals(2, events.heard.stream().filter(e -> e.startsWith("opened")).count());
        // Stopping clears the group's periodical state.
        manager.stopPeriodical();
        assertFalse(manager.getActiveGroup().isPeriodical());
    }

    @Test
    public void failedOrOfflineLoadsRetryAfterFiveMinutes() {
        Robolectric.buildActivity(Activity.class).setup();
        manager.addChannel(new GoogleInterstitialAdChannel("", group(9, 0, 0)));
        idle(Duration.ofSeconds(1));
        assertEquals(1, logCount("", "AD failed to load"));
        // Traced: there is one load start before the failure, still one at 5 minutes less 1 ms,
        // and the second exactly when the full 5 minutes have passed.
        idle(Duration.ofMinutes(5).minusMillis(1));
        assertEquals(1, logCount("", "Start load AD"));
        idle(Duration.ofMillis(1));
        assertEquals(2, logCount("", "Start load AD"));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network AppAdManager.isSourceAccessible is false, so the new channel logs
        // that its source is inaccessible and starts no load. It checks again 5 minutes later and
        // logs the message a second time.
        shadowOf(cm).setActiveNetworkInfo(null);
        manager.addChannel(new GoogleInterstitialAdChannel("offline", group(10, 0, 0)));
        idle(Duration.ofSeconds(1));
        assertEquals(1, logCount("offline", "Source is inaccessible"));
        assertEquals(0, logCount("offline", "Start load AD"));
        idle(Duration.ofMinutes(5));
        assertEquals(2, logCount("offline", "Source is inaccessible"));
    }

    @Test
    public void purchasedOfferMakesTheManagerInactive() throws Exception {
        // Only this test's own call puts the offer in the billing library's purchase cache.
        BillingProcessor billing = BillingProcessor.newBillingProcessor(app, null, null);
        // Writes the offer straight into the library's private purchase cache, with a product JSON
        // and an empty signature, so no store is needed. This depends on the library's private
        // field and method names.
        Field cacheField = BillingProcessor.class.getDeclaredField("cachedProducts");
        cacheField.setAccessible(true);
        Object cache = cacheField.get(billing);
        Method put = cache.getClass().getDeclaredMethod("put", String.class, String.class, String.class);
        put.setAccessible(true);
        put.invoke(cache, AppBillingClient.newYearSkuID, "{\"productId\":\"" + AppBillingClient.newYearSkuID + "\"}", "");

        // AppAdManager reads the cache through its own processor, so the entry written above
        // reaches it. With the offer purchased the manager is inactive, and pushing a group leaves
        // none active.
        manager.addChannel(new GoogleInterstitialAdChannel("after purchase", group(11, 0, 0)));
        manager.pushActiveGroup(11);
        assertNull(manager.getActiveGroup());
    }
}
