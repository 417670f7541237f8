/*
 * Static helpers that report device, package, clipboard, network and memory details and forward
 * login, role, payment, in-game and account-switch actions to the MainActivity held in one shared
 * static field. setContext must store that activity before any other method runs, because all
 * methods except printLog, getNativeChannel, isSdkLogin and getNativeChildChannel dereference it.
 * Clipboard writes and the SDK actions are posted with runOnUiThread and return before they run.
 * The queries run on the caller's thread and return at once. getPhoneModel, getPhoneInfo and
 * isSimulator all rely on the light-sensor check to report a simulator.
 */
package org.cocos2dx.javascript.helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lanrador.mflx.MainActivity;

public class Bridge {
    /**
     * Shared by every method below; null until setContext is called, so earlier calls that use it
     * throw NullPointerException.
     */
    static MainActivity activity;
    static String TAG = "Bridge";


    public static void setContext(MainActivity activity) {
        Bridge.activity = activity;
    }


    public static void printLog(String msg) {
        Log.e(TAG, "=============" + msg);
    }

    public static String getNativeVersion() {
        // Returned unchanged when the package lookup throws NameNotFoundException.
        String ver = "1.0.0";
        try {
            PackageManager manager = activity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(activity.getApplication().getPackageName(), 0);
            ver = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return ver;
    }

    public static String getNativeChannel() {
        return "2126";
    }

    public static boolean isSdkLogin() {
        return true;
    }

    public static String getNativeChildChannel() {
        return "2126";
    }

    /**
     * Reads only the first item of the primary clip and returns an empty string when the manager,
     * clip, item or text is null.
     */
    public static String getClipboardContent() {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm == null)
            return "";
        ClipData cd = cm.getPrimaryClip();
        if (cd == null)
            return "";
        ClipData.Item item = cd.getItemAt(0);
        if (item == null)
            return "";
        CharSequence text = item.getText();
        if (text == null)
            return "";
        return text.toString();
    }

    @SuppressLint("NewApi")
    public static void setClipboardContent(final String data) {
        // The write is queued on the UI thread, so a getClipboardContent call right after this may
        // still see the old text.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm == null)
                    return;
                cm.setPrimaryClip(ClipData.newPlainText("text", data));
            }
        });
    }

    public static boolean isWifi() {
        ConnectivityManager conMan = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network this is null and the result is false; only TYPE_WIFI counts, so
        // mobile or other network types also give false.
        NetworkInfo net = conMan.getActiveNetworkInfo();
        if (net != null && net.getType() == ConnectivityManager.TYPE_WIFI)
            return true;
        return false;
    }

    /**
     * Returns true when the device reports no default light sensor; the other methods treat that
     * as running on a simulator.
     */
    public static Boolean notHasLightSensorManager() { //是否有lightsensor传感器
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (null == sensor) {
            return true;
        }
        return false;
    }

    public static String getImei() {
        String deviceId = "";
        try {
            // Without READ_PHONE_STATE this call only asks for it, with request code 1, and
            // returns an empty string; a later call after the grant gets the real value.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity,
                        new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
            } else {
                final TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
                // When the telephony ID is null, the secure ANDROID_ID setting is used instead.
                deviceId = tm.getDeviceId() != null ? tm.getDeviceId() : Settings.Secure.getString(activity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception e) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }
        Log.i("Bridge", "imei-----------------------------------------------" + deviceId);
        return deviceId == null ? "" : deviceId;
    }

    public static int getTotalMem() {
        int nTotalMem;
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo outInfo = new MemoryInfo();
        am.getMemoryInfo(outInfo);
        // totalMem is in bytes, so this gives KiB: 4294967296 bytes / 1024 = 4194304.
        nTotalMem = (int) (outInfo.totalMem / 1024);
        Log.d(TAG, "totalMem:======================" + nTotalMem);
        Log.d(TAG, "memInfo.totalMem:======================" + outInfo.totalMem);
        return nTotalMem;
    }

    public static int getAvaliMem() {
        int nAvaliMem;
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo outInfo = new MemoryInfo();
        am.getMemoryInfo(outInfo);
        // Same byte-to-KiB scaling as getTotalMem, applied to the memory currently available.
        nAvaliMem = (int) (outInfo.availMem / 1024);
        Log.d(TAG, "availMem:======================" + nAvaliMem);
        return nAvaliMem;
    }

    public static String getPhoneModel() {
        Log.d(TAG, "=================================getPhoneModel");
        String phoneModel = "";

        String model = Build.MODEL;
        // A null model becomes an empty string, but a device without a light sensor reports
        // "simulator" whatever its model.
        if (model == null) {
            model = "";
        }

        phoneModel = model;
        if (notHasLightSensorManager())
            phoneModel = "simulator";

        return phoneModel;
    }

    public static String getPhoneInfo() {
        Log.d(TAG, "==============================getPhoneInfo");
        String manufacturer = Build.MANUFACTURER;
        String manufacturerStr = "null";
        if (manufacturer != null) {
            manufacturerStr = manufacturer;
        }

        // The simulator override replaces only the manufacturer field, not the model or OS
        // version.
        if (notHasLightSensorManager())
            manufacturerStr = "simulator";
        String model = Build.MODEL;
        String modelStr = "null";
        if (model != null) {
            modelStr = model;
        }
        String androidos = "android" + Build.VERSION.RELEASE;
        String androidosStr = "null";
        if (androidos != null) {
            androidosStr = androidos;
        }
        // Builds a comma-separated line such as
        // "packageFlag:Official,<manufacturer>,<model>,android11"; missing manufacturer or model
        // fields become the text "null".
        String phoneInfo = "packageFlag:Official," + manufacturerStr + "," + modelStr + "," + androidosStr;
        return phoneInfo;
    }

    public static boolean isSimulator() {
        if (notHasLightSensorManager())
            return true;
        else
            return false;
    }

    public static void sdkLogin() {
        // Posted to the UI thread, so the login result is not available when this returns; callers
        // read it later through getLoginAccountid and getLoginSessionid.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.login();
            }
        });
    }

    /**
     * Runs on the caller's thread and returns whatever the activity currently holds, which may
     * predate a login still in progress.
     */
    public static String getLoginAccountid() {
        return activity.getLoginAccount();
    }

    public static String getLoginSessionid() {
        return activity.getLoginSession();
    }


    public static void sdkSetRoleData(String strServerId, String strServerId2, String roleData_roleName, String roleData_roleLevel, String roleData_roleVip) {
        // Called directly on the caller's thread, unlike the payment and account calls, with the
        // five values forwarded in the same order.
        activity.setRoleData(strServerId, strServerId2, roleData_roleName, roleData_roleLevel, roleData_roleVip);
    }


    public static void sdkStartPayment(int price, int productCount, int roleId, String productId,
                                       String productName, String orderid, String serverId, String remark) {
        Log.i(TAG, "========= sdkStartPayment start =========");
        // The arguments are passed to sdkPay in the same order as they arrive here, and that order
        // must keep matching the sdkPay signature.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.sdkPay(price, productCount, roleId, productId,
                        productName, orderid, serverId, remark);


            }
        });
    }

    public static void sdkOutInGame(int type, int gamelogintype, String submitData) {
        // The three arguments are captured by the queued task and passed through unchanged; the
        // log line is written only after the activity call returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.sdkOutInGame(type, gamelogintype, submitData);
                Log.i(TAG, "========= sdkOutInGame =========");
            }
        });
    }

    public static void sdkSwitchAccount() {
        Log.i(TAG, "========= sdkSwitchAccount =========");
        // The switch is queued for the UI thread after the log line, so this method returns before
        // the account actually changes.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.gameSwitchAccount();
            }
        });
    }
}
