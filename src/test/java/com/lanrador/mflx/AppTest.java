/*
 * Base for Robolectric tests that drive MainActivity and Bridge: a subclass starts the activity
 * through start(), then checks results in Robolectric's captured log read by tag, where told()
 * gives the scripts sent to the game and sdk() the lines logged under the QuickSDK tag. The dialog
 * helpers take the newest AlertDialog, check its message and press its buttons, then drain the
 * main looper so posted work has run. exitStatus() turns System.exit into an exception, so a test
 * can read the status while the JVM keeps running. The @After hook restores the SDK singletons,
 * because they keep their state from one test to the next.
 */
package com.lanrador.mflx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.security.Permission;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Starts MainActivity as the splash does and reads what the game and the SDK were told.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Granted together by grant(); subclasses also pass this array to onRequestPermissionsResult,
     * with one result per entry in the same order.
     */
    protected static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * JUnit makes a new test instance for each test method, so this field holds the application
     * Robolectric set up for the current test.
     */
    protected final Application app = RuntimeEnvironment.getApplication();

    /** The stand-ins are singletons that outlive a test: put back what a test set. */
    @After
    public void resetChannel() {
        // Channel type 0 and no value for function 500 are the defaults that BridgeTest changes
        // for its channel source-flag case; without this reset a later login would send the source
        // flag as well.
        Extend.getInstance().setChannelType(0);
        Extend.getInstance().setFunction(500, null);
        // MainActivityTest turns the channel exit dialog on, and any later back-key test would
        // then skip the app's own dialog.
        QuickSDK.getInstance().setShowExitDialog(false);
    }

    /**
     * The grant has to come before setup(), because setup() runs create, start, post-create and
     * resume at once, and the activity checks its permissions during that start.
     */
    protected ActivityController<MainActivity> start(boolean permissions) {
        if (permissions) {
            grant();
        }
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    protected void grant() {
        // After this, permission checks on the application report both entries as granted; it does
        // not answer any request the activity has already made.
        shadowOf(app).grantPermissions(PERMISSIONS);
    }

    /** Makes a connected wifi network the active one. */
    protected void connectWifi() {
        // The arguments are the detailed state, the network type TYPE_WIFI (1), subtype 0,
        // available true and state CONNECTED; this is why the game is then told
        // onNetworkChanged(1).
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The scripts the game was given through evalString. */
    protected static List<String> told() {
        return logs(Cocos2dxJavascriptJavaBridge.TAG);
    }

    /** What the QuickSDK stand-in received. */
    protected static List<String> sdk() {
        return logs("QuickSDK");
    }

    protected static List<String> logs(String tag) {
        // Entries come back in the order they were logged, as message text only; a tag that was
        // never logged gives an empty list.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    protected static String last(List<String> lines) {
        // An empty list makes this throw IndexOutOfBoundsException, so call it only after the test
        // has made something log.
        return lines.get(lines.size() - 1);
    }

    protected static void idle() {
        // Runs only the tasks due at the main looper's current time; delayed tasks stay queued
        // until the clock is moved on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static AlertDialog dialog(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message is checked before the dialog is returned, so a test that reached the wrong
        // dialog fails here and not at a later click.
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    protected static void click(AlertDialog dialog, int which) {
        // AlertDialog sends a button's listener and its dismissal as messages to the main looper,
        // so the click has no effect until idle() runs them.
        dialog.getButton(which).performClick();
        idle();
    }

    /** Runs the action and returns the status it ends the process with; fails when it does not. */
    protected static int exitStatus(Runnable action) {
        // checkPermission is left empty so every check other than exit passes, including the one
        // that lets finally remove this manager; on Java 18 and later setSecurityManager throws
        // unless the JVM was started with java.security.manager=allow.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing here stops System.exit before the JVM halts and carries the requested
                // status back to the catch below.
                throw new ExitException(status);
            }
        });
        try {
            // Only ExitException is caught; any other failure in the action still propagates after
            // the finally block has run.
            action.run();
        } catch (ExitException e) {
            return e.status;
        } finally {
            // Runs on every path, so the exit check never outlives this call and cannot break
            // later tests or the runner's own shutdown.
            System.setSecurityManager(null);
        }
        // Reached only when the action returned without asking to exit; fail always throws, but
        // Java still needs the return after it.
        fail("the process was not ended");
        return -1;
    }

    /**
     * Extends SecurityException so it is unchecked and matches the exception type checkExit is
     * declared to throw.
     */
    static class ExitException extends SecurityException {
        final int status;

        ExitException(int status) {
            this.status = status;
        }
    }
}
