/*
 * Checks the banner view in two settings: inside the main screen, where its ad unit comes from the
 * layout, and built from code with no ad unit. The AD view is taken as the banner's last child.
 */
package translator.text.all.languagetranslator.voice.translation.ad.google;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import translator.text.all.languagetranslator.voice.translation.AppStart;
import translator.text.all.languagetranslator.voice.translation.R;

@RunWith(RobolectricTestRunner.class)
public class GoogleAdBannerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static AdView adViewOf(ViewGroup banner) {
        return (AdView) banner.getChildAt(banner.getChildCount() - 1);
    }

    /** The main screen's banner loads the layout's ad unit, and its ad shows that unit. */
    @Test
    public void mainScreenBannerLoadsTheLayoutsAdUnit() throws Exception {
        Activity screen = AppStart.launch().get();

        AdView ad = adViewOf(screen.findViewById(R.id.banner));
        // The loaded AD's first child is a TextView holding the ad unit id, so it is compared with
        // the layout's resource.
        assertEquals(app.getString(R.string.ad_banner), ((TextView) ad.getChildAt(0)).getText());
    }

    @Test
    public void bannerBuiltFromCodeHasNoAdUnit() {
        GoogleAdBanner banner = new GoogleAdBanner(app);
        // Runs the pending main looper tasks, so any request the banner had posted would already
        // have shown.
        shadowOf(Looper.getMainLooper()).idle();

        // Without an ad unit id it requests no ad, so none shows.
        assertEquals(0, adViewOf(banner).getChildCount());
    }
}
