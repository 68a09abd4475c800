/*
 * Drives SplashActivity under Robolectric from the launcher intent and checks what it shows and
 * where it leads. Each test builds a fresh splash through launch(). Only the two tests that expect
 * to reach MainActivity start the local server, and HostTest's stopHost stops it after each test.
 * The chooser test changes only shared preferences and never starts the server.
 */
package com.calvatix.society.linfen_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.calvatix.social.module_common.CommonUtilsKt;
import com.calvatix.society.linfen_app.core.SessionManager;
import com.calvatix.society.linfen_app.view.activity.main.MainActivity;
import com.calvatix.society.linfen_app.view.activity.main.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashTest extends HostTest {

    /**
     * Uses the package's own launch intent, so the splash gets the same intent as a real launch.
     * setup() takes it through create, start, resume and visible before it is returned.
     */
    private SplashActivity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test
    public void launcherShowsVersionFromManifest() throws Exception {
        TextView label = launch().findViewById(R.id.app_version_code);
        // Expects the version name 1.0.0 and the build 100 in the label's fixed format.
        assertEquals("版本号:1.0.0,build(100)", label.getText().toString());
    }

    @Test
    public void reachesMainScreenThroughLocalServer() throws Exception {
        // Both happen before launch(), because the splash starts loading while setup() runs;
        // serverDownShowsRetryButton covers the case without a server.
        startServer();
        allowStorage();
        SplashActivity splash = launch();
        assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 30000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.baseUrl(), CommonUtilsKt.getServerHosts().get("society-app-server"));
        // waitFor returns true as soon as the error text differs from "1", polling for up to five
        // seconds.
        assertTrue(waitFor(() -> !"1".equals(splash.getErrorText()), 5000));
        assertTrue(SessionManager.getInstance().getErrorMessages().size() > 0);
    }

    @Test
    public void serverDownShowsRetryButton() throws Exception {
        allowStorage();
        SplashActivity splash = launch();
        View retry = splash.findViewById(R.id.retry_load_server_host);
        // With no server the retry button must become visible, and until then no activity may have
        // been started.
        assertTrue(waitFor(() -> retry.getVisibility() == View.VISIBLE, 30000));
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        // The server starts only now, so reaching MainActivity below shows that the retry click,
        // not the first attempt, got through.
        startServer();
        retry.performClick();
        assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null, 30000));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void debugCodeGuardsServerChooser() throws Exception {
        SplashActivity splash = launch();
        // Runs four seconds of main-looper work before the taps, so they land after the splash's
        // start-up.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // Five taps on the hidden view open the code dialog that enterCode fills in and confirms.
        for (int i = 0; i < 5; i++) splash.findViewById(R.id.hidden_check_server).performClick();
        enterCode("wrong");
        assertEquals("验证失败", ShadowToast.getTextOfLatestToast());
        // After the failed try, a single further tap brings the dialog back.
        splash.findViewById(R.id.hidden_check_server).performClick();
        enterCode("codeisanart");
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
        // After a successful check, the latest dialog is the server chooser list.
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks list position 2; the preference check below expects it to be test_server.
        chooser.getListView().performItemClick(null, 2, 2);
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the confirm handler 200 ms to store the choice before it is read.
        waitFor(() -> false, 200);
        assertEquals("test_server", splash.getSharedPreferences("usingServerPreference", 0)
                .getString("usingServer", null));
    }
}
