/*
 * Tests of MainActivity covering start-up, answers to permission requests, the back-key exit, the
 * connectivity receiver and lifecycle forwarding, read through the log helpers of AppTest.
 * Permission answers are delivered by calling onRequestPermissionsResult directly, with code 1 for
 * the request made at start and code 100 for the one made when login is asked before init. Channel
 * events are played by fetching the notifiers the activity registered on the QuickSDK singleton
 * and calling them.
 */
package com.lanrador.mflx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.quicksdk.QuickSDK;

import org.cocos2dx.javascript.helper.Bridge;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {
    /**
     * One result per entry of PERMISSIONS, in the same order.
     */
    static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
    static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    @Test
    public void startWithPermissionsJoinsBridgeNetworkAndSdk() {
        MainActivity activity = start(true).get();
        // Bridge reads this field of the running activity, so changing the field changes what the
        // game is given as the account id.
        activity.loginAccountid = "joined";
        assertEquals("joined", Bridge.getLoginAccountid());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(shadowOf(app).getRegisteredReceivers().get(0).broadcastReceiver instanceof MainActivity.NetworkReceiver);
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        // Init is the first SDK line, ahead of the forwarded onCreate, as the full order in
        // lifecycleIsForwardedToSdk shows.
        assertEquals("init YOUR_PRODUCT_CODE", sdk().get(0));
        // Null means that no permission request was made at all.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void startWithoutPermissionsRequestsThemOnCode1() {
        MainActivity activity = start(false).get();
        // The start-up request uses code 1, and init is not reached until it is answered.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertFalse(sdk().contains("init YOUR_PRODUCT_CODE"));
    }

    @Test
    public void secondLauncherIntentOnTaskThatIsNotRootFinishesEarly() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launcher);
        // A launcher intent on a task this activity does not root makes onCreate finish at once,
        // before any receiver is registered or any SDK call is made.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.create();
        assertTrue(controller.get().isFinishing());
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
        assertTrue(sdk().isEmpty());
        // Only create() ran, so destroy() must still work on an activity that finished early.
        controller.destroy();
    }

    @Test
    public void grantedAnswerRunsInit() {
        MainActivity activity = start(false).get();
        // Answering code 1 with both permissions granted starts the init that was skipped at
        // start.
        activity.onRequestPermissionsResult(1, PERMISSIONS, GRANTED);
        assertEquals("init YOUR_PRODUCT_CODE", last(sdk()));
    }

    @Test
    public void deniedOnCode100ShowsSettingsDialogAndOnCode1None() {
        MainActivity activity = start(false).get();
        // A denial of the start-up request shows nothing; only a denial on code 100 opens the
        // dialog that offers the settings screen.
        activity.onRequestPermissionsResult(1, PERMISSIONS, DENIED);
        assertNull(ShadowDialog.getLatestDialog());

        activity.onRequestPermissionsResult(100, PERMISSIONS, DENIED);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("取消", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        assertEquals("设置", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The positive button opens the app-details settings page for this package.
        assertEquals("package:com.lanrador.mflx", settings.getData().toString());
    }

    @Test
    public void loginAskedBeforeInitRunsOnceWhenInitSucceeds() {
        MainActivity activity = start(false).get();
        Bridge.sdkLogin();
        // A login asked before init asks for the permissions again on code 100 and sends the game
        // nothing yet.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(told().isEmpty());

        grant();
        activity.onRequestPermissionsResult(100, PERMISSIONS, GRANTED);
        // The grant plus the code-100 answer runs init, and the login that was waiting is sent on
        // to the game.
        assertEquals("GameHelper.asdkPlatLogin()", told().get(0));
        QuickSDK.getInstance().getInitNotifier().onSuccess();
        // A second init success must not repeat the waiting login, so that login is cleared once
        // it has run; the count stays at 1.
        assertEquals(1, told().stream().filter("GameHelper.asdkPlatLogin()"::equals).count());
    }

    @Test
    public void initFailureToasts() {
        start(true);
        // The failure arguments are ignored; the toast text is fixed.
        QuickSDK.getInstance().getInitNotifier().onFailed("", "");
        assertEquals("SDK初始化失败，请重启游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backBeforeInitShowsOwnDialogThatEndsTheProcess() {
        MainActivity activity = start(false).get();
        // Key down is consumed but shows nothing; the exit dialog opens only on key up.
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = dialog("是否退出游戏?");
        assertEquals(0, exitStatus(() -> click(dialog, AlertDialog.BUTTON_POSITIVE)));
        // Before init the confirm button ends the process itself with status 0 and never calls the
        // SDK exit.
        assertFalse(sdk().contains("exit"));
    }

    @Test
    public void backAfterInitGoesToSdkExit() {
        MainActivity activity = start(true).get();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = dialog("是否退出游戏?");
        // After init the confirm button goes through the SDK exit, whose success answer ends the
        // process.
        assertEquals(0, exitStatus(() -> click(dialog, AlertDialog.BUTTON_POSITIVE)));
        assertEquals("exit", last(sdk()));

        QuickSDK.getInstance().setShowExitDialog(true);
        ShadowDialog.reset();
        // With the channel showing its own exit screen, key up goes straight to the SDK exit and
        // the app shows no dialog; the reset above makes the null check prove that no new dialog
        // appeared.
        assertEquals(0, exitStatus(() -> activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void networkChangeTellsGameOnlyANewConnectedType() {
        start(true);
        // A broadcast that comes with no change to the active network tells the game nothing.
        connectivityChange();
        assertTrue(told().isEmpty());

        connectWifi();
        connectivityChange();
        // The number is the connected network's type, here TYPE_WIFI.
        assertEquals("[GameHelper.onNetworkChanged(1);]", told().toString());

        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        connectivityChange();
        // With no active network nothing is sent, so the count stays at the single wifi message.
        assertEquals(1, told().size());
    }

    private void connectivityChange() {
        // Robolectric delivers broadcasts through the main looper, so the receiver runs only once
        // idle() is called.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    @Test
    public void lifecycleIsForwardedToSdk() {
        ActivityController<MainActivity> controller = start(true);
        Intent intent = new Intent("next");
        controller.newIntent(intent);
        // After the new intent is delivered, getIntent() has to return it rather than the launch
        // intent.
        assertEquals("next", controller.get().getIntent().getAction());
        controller.get().onActivityResult(100, 0, null);
        // stop, restart and stop again produce onStop, onRestart, onStart and onStop, in that
        // order, in the expected list below.
        controller.pause().stop().restart().stop().destroy();
        assertEquals("[init YOUR_PRODUCT_CODE, onCreate, onStart, onResume, onNewIntent, onActivityResult 100, "
                + "onPause, onStop, onRestart, onStart, onStop, onDestroy]", sdk().toString());
    }
}
