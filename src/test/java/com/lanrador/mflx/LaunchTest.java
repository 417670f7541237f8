/*
 * Starts the app the way a launcher would, from the launch intent that the package manager
 * resolves for this package. The splash must first show a white view, then end itself and start
 * MainActivity once the main looper's clock has passed its delay, and the test then starts that
 * activity with the same intent. All log output is echoed to standard output.
 */
package com.lanrador.mflx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the app as a launcher does and prints its log: the start command and the launch test.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherShowsWhiteSplashThenStartsMainActivity() {
        // Echoes every log line to the console, so the start-up sequence can be read in the test
        // output.
        ShadowLog.stream = System.out;
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.lanrador.mflx");
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // Child 0 of the content frame is the view the splash passed to setContentView, and its
        // background must be a plain white colour drawable.
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());

        // idleFor moves the main looper's clock three seconds forward and runs each task that
        // falls due, which includes the delayed end of the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Starting MainActivity with the captured intent checks that it gets through setup() in
        // the same way as after a real launch.
        Robolectric.buildActivity(MainActivity.class, next).setup();
    }
}
