/*
 * Tests the app open AD manager under Robolectric by counting the AD activities the app starts and
 * by reading the manager's private fields through reflection. One test drives the real app through
 * the process lifecycle. The others build a manager directly, let its AD load on a plain screen,
 * and call onStart for the app coming back to the foreground. Time moves only when the main looper
 * is idled, so each test crosses every load and retry delay itself.
 */
package translator.text.all.languagetranslator.voice.translation.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.AdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Date;

import translator.text.all.languagetranslator.voice.translation.AppApplication;
import translator.text.all.languagetranslator.voice.translation.AppStart;

@RunWith(RobolectricTestRunner.class)
public class AppOpenAdManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle(Duration duration) {
        // Runs every main looper task due within the duration, moving Robolectric's clock forward.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** How many AD activities were opened since the last call. */
    private int adsShown() {
        int shown = 0;
        // Takes each started intent off the queue, so a call counts only the activities started
        // since the previous call and leaves the queue empty.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(AdActivity.class.getName()))
                ++shown;
        }
        return shown;
    }

    private static Object field(Object owner, String name) throws Exception {
        // Looks the name up on AppOpenAdManager only, so it must be a field declared there, not an
        // inherited one.
        Field f = AppOpenAdManager.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** A manager whose AD has loaded on a screen, past the first start that it skips. */
    private AppOpenAdManager loadedManager(String adId) {
        AppOpenAdManager manager = new AppOpenAdManager(app, adId);
        // The manager loads its AD on an activity's creation, as the retry test's direct
        // onActivityCreated call shows. One second of idle lets that load finish.
        Robolectric.buildActivity(Activity.class).setup();
        idle(Duration.ofSeconds(1));
        manager.onStart();
        // Takes whatever that start produced off the queue, so each test counts from zero.
        adsShown();
        return manager;
    }

    /** The app open AD, through the app's own manager and the process lifecycle. */
    @Test
    public void adShowsWhenTheAppReturnsToTheForeground() throws Exception {
        ActivityController<? extends Activity> screen = AppStart.launch();
        // Nothing shows at launch itself; the interstitial appears only after the clock moves.
        assertEquals(0, adsShown());
        // The main screen's interstitial shows and closes.
        idle(Duration.ofSeconds(3));
        assertEquals(1, adsShown());

        for (int i = 0; i < 2; ++i) {
            screen.pause().stop();
            // ProcessLifecycleOwner reports the app as stopped only after a short delay, and this
            // second covers it, so the restart counts as a return to the foreground. Going to the
            // background shows nothing.
            idle(Duration.ofSeconds(1));
            assertEquals(0, adsShown());
            screen.restart().resume();
            // Shown and dismissed; the next return shows the AD requested after it.
            assertEquals(1, adsShown());
            assertFalse(AppApplication.getAdManager().isAdOpened());
            idle(Duration.ofSeconds(1));
        }
    }

    @Test
    public void expiredAdIsReloadedNotShown() throws Exception {
        AppOpenAdManager manager = loadedManager("app open");
        ((Date) field(manager, "m_adExpiration")).setTime(System.currentTimeMillis() - 1);
        // The test moved the Date object that the field holds into the past in place, so this
        // start finds the AD expired: it drops the AD without showing it and starts a new load.
        manager.onStart();
        assertEquals(0, adsShown());
        assertNull(field(manager, "m_ad"));
        idle(Duration.ofSeconds(1));
        // After one second the new AD has loaded, and this start shows it.
        manager.onStart();
        assertEquals(1, adsShown());
    }

    @Test
    public void failedLoadsRetryAfterDoublingDelays() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // This id's loads fail, as the growing retry delay shows.
        AppOpenAdManager manager = new AppOpenAdManager(app, "");
        // The manager was made after the screen, so its creation callback is called by hand to
        // start the first load.
        manager.onActivityCreated(screen, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3000L, field(manager, "m_adLoadRetry"));
        // Traced: the first failure sets 3000. The value is still 3000 at 2999 ms and doubles to
        // 6000 at exactly 3000 ms, when the retry fails again. The next doubling, to 12000, comes
        // exactly 6000 ms later.
        idle(Duration.ofSeconds(3).minusMillis(1));
        assertEquals(3000L, field(manager, "m_adLoadRetry"));
        idle(Duration.ofMillis(1));
        assertEquals(6000L, field(manager, "m_adLoadRetry"));
        idle(Duration.ofSeconds(6).minusMillis(1));
        assertEquals(6000L, field(manager, "m_adLoadRetry"));
        idle(Duration.ofMillis(1));
        assertEquals(12000L, field(manager, "m_adLoadRetry"));
    }

    @Test
    public void skippedReturnOrAnOpenAdShowsNothing() {
        AppOpenAdManager manager = loadedManager("app open");
        // skipAd makes the next start show nothing, although an AD is loaded.
        manager.skipAd();
        manager.onStart();
        assertEquals(0, adsShown());

        // The flag is static and shared, so it is reset in finally; that keeps it out of later
        // tests even when an assertion fails.
        AdManager.m_adOpened = true;
        try {
            manager.onStart();
            assertEquals(0, adsShown());
        } finally {
            AdManager.m_adOpened = false;
        }
        // With both blocks gone the same loaded AD shows, so neither block outlasts these calls.
        manager.onStart();
        assertEquals(1, adsShown());
    }
}
