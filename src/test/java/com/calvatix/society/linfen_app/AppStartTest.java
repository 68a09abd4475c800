/*
 * Checks that Robolectric builds the application class named in the manifest, so the app's own
 * start-up code runs on the host JVM before any screen opens.
 */
package com.calvatix.society.linfen_app;

import static org.junit.Assert.assertTrue;

import com.calvatix.society.linfen_app.core.SocialApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends HostTest {

    @Test
    public void applicationFromManifestStarts() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SocialApplication);
    }
}
