/*
 * Tests of the static Bridge that the game's scripts call, each one run against a MainActivity
 * started by the AppTest helpers. They cover login, account switch and logout, payment and role
 * reports, device and clipboard queries, and the channel source flag. Results are read from the
 * QuickSDK log, the scripts sent to the game, toasts and Bridge's return values, while
 * channel-side events are played through the notifiers kept by the QuickSDK singleton.
 */
package org.cocos2dx.javascript.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.provider.Settings;

import com.lanrador.mflx.AppTest;
import com.lanrador.mflx.MainActivity;
import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.entity.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

public class BridgeTest extends AppTest {
    /**
     * Every value in this role JSON is a string; roleReportSendsRoleByTypeAndPaymentCarriesIt also
     * checks that a copy without the balance key sends nothing.
     */
    static final String ROLE = "{\"zoneId\":\"z1\",\"zoneName\":\"Zone\",\"roleName\":\"Hero\",\"roleId\":\"r1\",\"roleLevel\":\"5\","
            + "\"vip\":\"3\",\"balance\":\"10\",\"partyName\":\"P\",\"roleCTime\":\"1700000000\"}";

    @Test
    public void loginSetsAccountAndSessionAndTellsGame() {
        start(true);
        Bridge.sdkLogin();
        assertFalse(Bridge.getLoginAccountid().isEmpty());
        // The session is the fixed prefix 0(etoken*) followed by the token, which is a
        // 36-character UUID in this setup.
        assertTrue(Bridge.getLoginSessionid().matches("0\\(etoken\\*\\)[0-9a-f-]{36}"));
        assertEquals("GameHelper.asdkPlatLogin()", told().get(0));
    }

    @Test
    public void loginBeforeInitWithPermissionsRetriesInitFromDialog() {
        start(false);
        grant();
        Bridge.sdkLogin();
        // A login asked after start without permissions, and granted only later, finds init not
        // done and shows this failure dialog.
        AlertDialog dialog = dialog("SDK初始化失败，请检查网络或者应用权限。");
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertTrue(sdk().contains("init YOUR_PRODUCT_CODE"));
        // The positive button retries init, and its success runs the waiting login exactly once.
        assertEquals(1, told().stream().filter("GameHelper.asdkPlatLogin()"::equals).count());
    }

    @Test
    public void loginCancelAndFailureToast() {
        start(true);
        QuickSDK.getInstance().getLoginNotifier().onCancel();
        assertEquals("取消登陆", ShadowToast.getTextOfLatestToast());
        QuickSDK.getInstance().getLoginNotifier().onFailed("网络错误", "");
        // A login failure toasts its first argument as the text, here the network-error message.
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noLoginGivesEmptyAccountAndSession() {
        start(true);
        assertEquals("", Bridge.getLoginAccountid());
        assertEquals("", Bridge.getLoginSessionid());
    }

    @Test
    public void switchAccountLogsOutWithoutTellingGame() {
        start(true);
        // With no account signed in, a switch does not call the SDK logout.
        Bridge.sdkSwitchAccount();
        assertFalse(sdk().contains("logout"));

        Bridge.sdkLogin();
        Bridge.sdkSwitchAccount();
        assertEquals("logout", last(sdk()));
        assertEquals("", Bridge.getLoginAccountid());
        assertEquals("", Bridge.getLoginSessionid());
        // After a login, a switch logs out and clears both ids, but unlike a logout started by the
        // channel it sends the game no sdkLogout script.
        assertFalse(told().contains("GameHelper.sdkLogout();"));
    }

    @Test
    public void channelSwitchSetsNewIdsAndTellsGame() {
        start(true);
        UserInfo user = new UserInfo();
        user.setUID("u2");
        user.setToken("t2");
        QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(user);
        assertEquals("u2", Bridge.getLoginAccountid());
        // A channel-side switch takes the UID as is and adds the same 0(etoken*) prefix to the
        // token, so t2 becomes 0(etoken*)t2.
        assertEquals("0(etoken*)t2", Bridge.getLoginSessionid());
        assertEquals("GameHelper.sdkSwitchAccountSuccess()", last(told()));
    }

    @Test
    public void channelLogoutClearsIdsAndTellsGameOnlyWithAccount() {
        start(true);
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        // A channel logout with no account signed in sends the game nothing.
        assertTrue(told().isEmpty());

        Bridge.sdkLogin();
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
        assertEquals("", Bridge.getLoginAccountid());
        assertEquals("GameHelper.sdkLogout();", last(told()));
    }

    @Test
    public void paymentSendsOrderWithDefaultRole() {
        start(true);
        Bridge.sdkStartPayment(648, 2, 7, "g1", "Gem", "order1", "s1", "sign");
        // The first argument is divided by 100 to give the amount (648 gives 6.48), and the count
        // comes from the second. With no role reported, the server id is taken from the s1
        // argument and the server name, role name, level 1 and vip 0 are built-in defaults.
        assertEquals("pay order=order1 goods=g1,Gem count=2 amount=6.48 server=s1,火星服务器 role=裁决之剑,1 vip=0", last(sdk()));
    }

    @Test
    public void roleReportSendsRoleByTypeAndPaymentCarriesIt() {
        start(true);
        Bridge.sdkOutInGame(1, 0, ROLE);
        // Type 1 reports the role with create=true and type 0 with create=false.
        assertEquals("role server=z1,Zone role=r1,Hero,5 vip=3 create=true", last(sdk()));
        Bridge.sdkOutInGame(0, 0, ROLE);
        assertTrue(last(sdk()).endsWith("create=false"));
        int sent = sdk().size();
        Bridge.sdkOutInGame(3, 0, ROLE);
        Bridge.sdkOutInGame(1, 0, ROLE.replace("\"balance\"", "\"other\""));
        // Type 3 and a JSON without the balance key both leave the SDK log unchanged.
        assertEquals(sent, sdk().size());

        Bridge.sdkStartPayment(100, 1, 7, "g1", "Gem", "order2", "z1", "sign");
        // Once a role has been reported, payment uses its server, name, level and vip instead of
        // the defaults; 100 gives an amount of 1.0.
        assertTrue(last(sdk()).endsWith("amount=1.0 server=z1,Zone role=Hero,5 vip=3"));
    }

    @Test
    public void roleDataIsHandedToActivity() {
        start(true);
        Bridge.sdkSetRoleData("1", "2", "Hero", "5", "3");
        // sdkSetRoleData only logs under the MainActivity tag; no SDK line is added.
        assertEquals("==============================setRoleData", last(logs("MainActivity")));
    }

    @Test
    public void deviceFacts() {
        start(true);
        assertEquals("1.0.3", Bridge.getNativeVersion());
        assertEquals("2126", Bridge.getNativeChannel());
        assertEquals("2126", Bridge.getNativeChildChannel());
        assertTrue(Bridge.isSdkLogin());
        Bridge.printLog("hello");
        assertEquals("=============hello", last(logs("Bridge")));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4294967296L;
        memory.availMem = 1073741824L;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        assertEquals(4194304, Bridge.getTotalMem());
        // Memory comes back in KiB: 4294967296 / 1024 = 4194304 and 1073741824 / 1024 = 1048576.
        assertEquals(1048576, Bridge.getAvaliMem());
        // With no light sensor registered the device counts as a simulator, the model becomes
        // simulator and the phone info puts simulator where the maker would go.
        assertTrue(Bridge.isSimulator());
        assertEquals("simulator", Bridge.getPhoneModel());
        assertEquals("packageFlag:Official,simulator," + Build.MODEL + ",android" + Build.VERSION.RELEASE, Bridge.getPhoneInfo());

        connectWifi();
        assertTrue(Bridge.isWifi());
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        // With the permission granted, the device id returned is the ANDROID_ID setting.
        assertEquals("a1b2", Bridge.getImei());
    }

    @Test
    public void lightSensorKeepsRealModelAndMaker() {
        start(true);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
        assertFalse(Bridge.isSimulator());
        assertEquals(Build.MODEL, Bridge.getPhoneModel());
        assertTrue(Bridge.getPhoneInfo().startsWith("packageFlag:Official," + Build.MANUFACTURER + ","));
    }

    @Test
    public void imeiWithoutPermissionIsEmptyAndAsksForIt() {
        MainActivity activity = start(false).get();
        // Without the permission the id is empty, and the call asks for READ_PHONE_STATE first.
        assertEquals("", Bridge.getImei());
        assertEquals("android.permission.READ_PHONE_STATE",
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void clipboardGivesFirstClipText() {
        start(true);
        // An empty clipboard gives an empty string, not null.
        assertEquals("", Bridge.getClipboardContent());
        Bridge.setClipboardContent("code-42");
        assertEquals("code-42", Bridge.getClipboardContent());
    }

    @Test
    public void loginSetsPackageFlagAndOnHuaweiChannelTheSourceFlag() {
        start(true);
        Bridge.sdkLogin();
        // Each login ends by sending the package flag.
        assertEquals("GameHelper.sdkSetPackageFlag(\"packageFlag:Official\");", last(told()));

        Extend.getInstance().setChannelType(24);
        Extend.getInstance().setFunction(500, "hw-label");
        Bridge.sdkLogin();
        // On channel type 24, the value that function 500 answers is sent as the source flag after
        // the package flag, so it is the last script.
        assertEquals("GameHelper.sdkSetSourceFlag(\"hw-label\");", last(told()));
    }
}
