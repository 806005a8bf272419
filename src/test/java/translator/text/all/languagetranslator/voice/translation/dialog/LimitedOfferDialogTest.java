/*
 * Robolectric tests of LimitedOfferDialog on two hosts: the launched main screen and
 * PremiumActivity. Each test finds the dialog by its "limited_offer" tag and taps a view inside it
 * through click. Click then idles the main looper, so the dismiss and any activity start have run
 * before the asserts. Analytics events are read back from log lines tagged "AppApplication", and
 * the static AppApplication.SHOW_DIALOG_LIMITED_OFFER flag is the shared state the last test uses
 * to decide which dialog may finish the premium screen.
 */
package translator.text.all.languagetranslator.voice.translation.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.anjlab.android.iab.v3.BillingProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import translator.text.all.languagetranslator.voice.translation.AppApplication;
import translator.text.all.languagetranslator.voice.translation.AppStart;
import translator.text.all.languagetranslator.voice.translation.PremiumActivity;
import translator.text.all.languagetranslator.voice.translation.R;
import translator.text.all.languagetranslator.voice.translation.billing.AppBillingClient;

@RunWith(RobolectricTestRunner.class)
public class LimitedOfferDialogTest {

    /**
     * Used to build intents and the billing processor, and to read the activity starts Robolectric
     * records for the application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Null when no fragment has that tag, so callers would then fail with a NullPointerException
     * on getDialog.
     */
    private static DialogFragment offerOn(FragmentActivity screen) {
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("limited_offer");
    }

    /**
     * A click's dismiss is committed as a fragment transaction that runs later, so without the
     * idle isAdded would still report true.
     */
    private static void click(DialogFragment offer, int id) {
        offer.getDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only the message text is kept, in logging order, so a test compares the whole sequence, e.g.
     * one opened event after launch.
     */
    private static List<String> events() {
        return ShadowLog.getLogsForTag("AppApplication").stream().map(l -> l.msg).collect(Collectors.toList());
    }

    private static PremiumActivity premium(Intent intent) {
        return Robolectric.buildActivity(PremiumActivity.class, intent).setup().get();
    }

    /** The offer on the main screen leads to the premium screen, where buy tries the purchase. */
    @Test
    public void offerLeadsToThePremiumScreenAndItsPurchase() throws Exception {
        FragmentActivity screen = (FragmentActivity) AppStart.launch().get();
        DialogFragment offer = offerOn(screen);
        assertTrue(offer.getDialog().isShowing());
        assertEquals(List.of("event winter_offer_opened"), events());

        click(offer, R.id.layBuy);
        assertFalse(offer.isAdded());
        // This takes the intent Robolectric recorded off its queue, so it is null if the buy tap
        // started nothing.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PremiumActivity.class.getName(), next.getComponent().getClassName());

        PremiumActivity premium = premium(next);
        DialogFragment premiumOffer = offerOn(premium);
        assertTrue(premiumOffer.getDialog().isShowing());
        click(premiumOffer, R.id.layBuy);

        // One opened event for each screen that showed the dialog, then the buy tap on the premium
        // screen.
        assertEquals(List.of("event winter_offer_opened", "event winter_offer_opened", "event winter_offer_buy_tab"),
                events());
        // No Play Store here: the purchase is not made.
        assertFalse(BillingProcessor.newBillingProcessor(app, null, null).isPurchased(AppBillingClient.newYearSkuID));
        assertTrue(premium.isFinishing());
    }

    @Test
    public void closeAndTheOuterContainerDismiss() throws Exception {
        FragmentActivity screen = (FragmentActivity) AppStart.launch().get();
        DialogFragment offer = offerOn(screen);
        click(offer, R.id.iv_close);
        assertFalse(offer.isAdded());

        // Show commits its transaction later, so the idle is needed before click can get the
        // dialog.
        offer = new LimitedOfferDialog();
        offer.show(screen.getSupportFragmentManager(), "again");
        shadowOf(Looper.getMainLooper()).idle();
        click(offer, R.id.rl_container);
        assertFalse(offer.isAdded());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void onlyTheDialogThatTookTheFlagFinishesThePremiumScreen() {
        // The flag is static, so setting it here keeps the outcome independent of what earlier
        // tests left in it.
        AppApplication.SHOW_DIALOG_LIMITED_OFFER = true;
        PremiumActivity premium = premium(new Intent(app, PremiumActivity.class));
        DialogFragment first = offerOn(premium);
        assertFalse(AppApplication.SHOW_DIALOG_LIMITED_OFFER);

        DialogFragment second = new LimitedOfferDialog();
        second.show(premium.getSupportFragmentManager(), "second");
        shadowOf(Looper.getMainLooper()).idle();
        click(second, R.id.iv_close);
        assertFalse(premium.isFinishing());

        click(first, R.id.iv_close);
        assertTrue(premium.isFinishing());
    }
}
