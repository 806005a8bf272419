package translator.text.all.languagetranslator.voice.translation;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Job 1, and the README's start command: prints what the main screen shows.
     */
    @Test
    public void appStartsOnItsMainScreen() throws Exception {
        Activity activity = AppStart.launch().get();

        assertTrue(activity.getApplication() instanceof AppApplication);
        assertTrue(activity instanceof TextActivity);
        assertTrue(activity.findViewById(R.id.rv_history).isShown());
        assertTrue(activity.findViewById(R.id.banner).isShown());
        DialogFragment offer = (DialogFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("limited_offer");
        assertTrue(offer.getDialog().isShowing());

        System.out.println("Main screen:\n" + AppStart.describe(activity.getWindow().getDecorView(), "  ")
                + "Over it:\n" + AppStart.describe(offer.getDialog().getWindow().getDecorView(), "  "));
    }
}
