/*
 * Gives tests a running app started the way a launcher starts it. It runs the androidx startup
 * provider's initializers and returns the activity controller, so tests can drive pause, stop,
 * restart and resume.
 */
package translator.text.all.languagetranslator.voice.translation;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app in its host as a device would: Robolectric makes the manifest's application, then
 * the manifest's providers are set up and its launcher activity is created and resumed.
 */
public final class AppStart {

    private AppStart() {
    }

    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // A device creates the manifest's providers itself; under Robolectric that is the host's part.
        Robolectric.setupContentProvider(InitializationProvider.class);
        // Resolved from the manifest's launcher entry; without one the intent is null and the next
        // line throws.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create and resume, and makes the window visible.
        return Robolectric.buildActivity(launcher, intent).setup();
    }
}
