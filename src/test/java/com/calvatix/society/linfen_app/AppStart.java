package com.calvatix.society.linfen_app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the local server stand-in, then the Application from the manifest and its launcher
 * activity; each activity the app opens next is shown in turn, and each screen is saved to
 * app/target/screens/. Run on its own, not among the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends HostTest {

    @Test
    public void start() throws Exception {
        startServer();
        allowStorage();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int n = 1; intent != null && n <= 5; n++) {
            Activity screen = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            waitFor(() -> false, 1000);
            System.out.println("[start] screen " + n + ": " + screen.getClass().getName() + " -> "
                    + screenshot(screen, n + "-" + screen.getClass().getSimpleName()));
            waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null, 20000);
            intent = shadowOf(screen).getNextStartedActivity();
            if (intent != null) screenshot(screen, n + "-" + screen.getClass().getSimpleName());
            if (intent != null && intent.getComponent() == null) {
                System.out.println("[start] the app asks the system for: " + intent);
                intent = null;
            }
        }
    }
}
