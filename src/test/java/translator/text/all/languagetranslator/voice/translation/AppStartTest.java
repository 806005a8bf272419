/*
 * Launches the app as a device would and checks the main screen: the application class, the
 * launcher activity, the shown history list and banner, and the limited offer dialog over them. It
 * then prints the shown view trees of the screen and of the dialog, built by a recursive walk.
 */
package translator.text.all.languagetranslator.voice.translation;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The README's start command: prints what the main screen shows.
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
        // TextActivity shows the dialog from onCreate on a fresh start, so it is already up once
        // setup returns.
        assertTrue(offer.getDialog().isShowing());

        System.out.println("Main screen:\n" + describe(activity.getWindow().getDecorView(), "  ")
                + "Over it:\n" + describe(offer.getDialog().getWindow().getDecorView(), "  "));
    }

    /**
     * The shown views from this one down, one a line: class, id and text.
     */
    private static String describe(View view, String indent) {
        // isShown is false when this view or any ancestor is not visible, so a hidden branch is
        // dropped together with all its children.
        if (!view.isShown()) {
            return "";
        }
        StringBuilder out = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // Every shown view with an id needs that id defined as a resource; an id made at run
            // time makes getResourceEntryName throw.
            out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); ++i) {
                // Each level adds two spaces: a child of the decor view here gets an indent of
                // four spaces, so a TextView with id title and text Hi prints as that indent, then
                // TextView #title "Hi".
                out.append(describe(group.getChildAt(i), indent + "  "));
            }
        }
        return out.toString();
    }
}
