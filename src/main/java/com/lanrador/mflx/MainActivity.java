/*
 * Hosts the Cocos2d-x game view and connects the game script to QuickSDK for initialization,
 * login, logout, account switching, payment and exit. Script-facing methods call into the SDK, and
 * SDK results come back through notifiers that update shared fields and run GameHelper functions
 * on the GL thread with Cocos2dxJavascriptJavaBridge.evalString. The isinit and isClickLogin flags
 * let a login request made before initialization start once the init notifier reports success.
 * Notifiers must be registered before Sdk.init, and init only runs once the phone-state and
 * storage permissions are granted. A broadcast receiver tracks the connection type and reports
 * changes to the script.
 */
package com.lanrador.mflx;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import org.cocos2dx.javascript.helper.Bridge;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class MainActivity extends Cocos2dxActivity {

    static String TAG = "MainActivity";
    /**
     * Set in onCreate only after the launcher check, so it holds the latest instance that went on
     * to set up the SDK; notifiers and the ad callback use it for SDK calls and runOnGLThread.
     */
    static MainActivity activity;

    /**
     * Separates the channel type from the token in loginSessionid, e.g. channel type 3 and token
     * "abc" give "3(etoken*)abc".
     */
    public static final String SPLIT = "(etoken*)";
    public static final int NoNet = 0;
    public static final int Wifi = 1;
    public static final int Mobile = 2;
    /**
     * These values are sent to GameHelper.onNetworkChanged.
     */
    private int mNetType = NoNet;//无网络 mNetType 0，wifi mNetType 1，移动网络 mNetType 2
    public final static boolean isSdkLogin = true;
    /**
     * Set true only by InitNotifier.onSuccess; while false, login() retries initialization instead
     * of logging in, and exit() closes the process itself.
     */
    private boolean isinit = false;
    /**
     * Records a login requested before init finished; the init success callback clears it and
     * starts the login once.
     */
    private boolean isClickLogin = false;

    /**
     * An empty string means no account is recorded; the login and switch notifiers fill both
     * fields, and gameSwitchAccount and the logout notifier empty them.
     */
    public String loginAccountid = "";
    public String loginSessionid = "";

    /**
     * Defaults used by sdkPay until sdkOutInGame overwrites them from the submitted role JSON.
     */
    public String zoneName = "火星服务器";
    public String roleName = "裁决之剑";
    public String roleLevel = "1";
    public String roleVip = "0";

    AlertDialog mPermissionDialog;
    /**
     * onCreate requests permissions with code 1, so only a denial from a login() request (code
     * 100) shows the settings dialog; the same code is used when opening the settings screen.
     */
    private final int mRequestCode = 100;//权限请求码

    /**
     * Registered by registerListener in onCreate and unregistered in onDestroy; it stays null for
     * an instance that finishes at the launcher check.
     */
    private NetworkReceiver mReceiver;

    @Override
    protected void onCreate(Bundle bundle) {
        // The base onCreate runs even for an instance that then finishes at the launcher check
        // below.
        super.onCreate(bundle);

        //校验是否已安装并打开该程序
        if (!isTaskRoot()) {
            Log.e(TAG, "==============================isTaskRoot");
            Intent intent = getIntent();
            String action = intent.getAction();
            // A launcher MAIN intent on a task that is not root means the game is already running.
            // Finishing here skips setting activity, the receiver and the SDK setup, so the
            // running instance keeps them and comes back to the front.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        activity = this;
        Bridge.setContext(this);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); //设置屏幕常亮

        //注册网络变化监听器
        registerListener(this);
        //设置游戏需要横屏
        QuickSDK.getInstance().setIsLandScape(true);

        // If the permission check throws, the catch falls back to requesting both permissions; a
        // grant reaches onRequestPermissionsResult and calls initSdk, while a denial with code 1
        // shows nothing.
        try {
            //检查 phoneState、sdCard 权限，已授权则初始化，否则申请权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.e(TAG, "==============================有权限 则执行初始化");
                initSdk();
            } else {
                Log.e(TAG, "==============================没有 ， 申请权限 权限数组");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } catch (Exception e) {
            Log.e(TAG, "==============================异常 继续申请");
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        // Forwarded on every instance that passed the launcher check, whether or not initSdk ran
        // above.
        Sdk.getInstance().onCreate(activity);
        Log.e(TAG, "==============================onCreate");
    }

    /**
     * 通过QkSdk 设置通知监听和初始化QkSdk
     */
    private void initSdk() {

        initQkNotifiers();
        // The notifiers are set first so the InitNotifier is in place when init reports its
        // result.
        Sdk.getInstance().init(activity, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the first result is checked: with {GRANTED, DENIED} for phone state and storage,
        // initSdk still runs.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "==============================权限申请成功");
            initSdk();
        } else {
            //登录时申请的权限被拒绝，引导用户到设置页开启权限
            if (requestCode == mRequestCode) {
                showPermissionDialog();
            }
        }
    }

    private void showPermissionDialog() {

        // Built once on first use and reused on later denials.
        if (mPermissionDialog == null) {
            mPermissionDialog = new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("当前设置可能导致 无法正常使用短信登录、账号丢失、\n游戏无法正常更新,请点击下方的“设置”，在应用信息中->\n打开权限管理->允许 读取手机信息、读写手机存储").setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                        }
                    }).setPositiveButton("设置",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                            goToAppSetting();
                        }
                    }).create();
        }
        mPermissionDialog.show();
    }

    private void cancelPermissionDialog() {
        // Only called from the dialog's own buttons, so the dialog exists here.
        mPermissionDialog.cancel();
    }

    // 跳转到权限设置界面
    private void goToAppSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        // The result of the settings screen only reaches onActivityResult, which forwards it to
        // Sdk; permissions are not checked again there.
        startActivityForResult(intent, mRequestCode);
    }

    //外部调用 切换账号
    public void gameSwitchAccount() {

        // Clears both fields before calling logout, so the logout notifier then finds no account
        // and does not run GameHelper.sdkLogout for a logout started here.
        if (!(loginAccountid == "")) {
            Log.i(TAG, "========= logout");
            loginAccountid = "";
            loginSessionid = "";
            User.getInstance().logout(activity);
        }
    }

    //外部调用 登陆
    public void login() {
        Log.i(TAG, "========= login");
        // Before init: with both permissions held, the dialog's button retries initSdk and
        // isClickLogin makes its success start the login; without them, the request uses
        // mRequestCode, so a grant runs initSdk and a denial shows the settings dialog.
        if (this.isinit) {
            User.getInstance().login(activity);
        } else {
            this.isClickLogin = true;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                new AlertDialog.Builder(this).setTitle("消息").setMessage("SDK初始化失败，请检查网络或者应用权限。").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        initSdk();
                    }
                }).show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, mRequestCode);
            }
        }
    }

    //外部调用 支付
    public void sdkPay(int pricecent, int buyNum, int roleId, String productId, String productName, String orderid, String serverId, String remark) {
        // Converts cents to currency units, e.g. 600 becomes 6.0.
        double money = pricecent / 100.0;

        //角色信息
        GameRoleInfo gameRoleInfo = new GameRoleInfo();
        // Role data comes from the last sdkOutInGame call or the field defaults; balance and party
        // name are fixed values.
        gameRoleInfo.setServerID(serverId);
        gameRoleInfo.setServerName(zoneName);
        gameRoleInfo.setGameRoleName(roleName);
        gameRoleInfo.setGameRoleID(roleId + "");
        gameRoleInfo.setGameUserLevel(roleLevel);
        gameRoleInfo.setVipLevel(roleVip);
        gameRoleInfo.setGameBalance("20");
        gameRoleInfo.setPartyName("");

        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(orderid);
        orderInfo.setGoodsName(productName);
        orderInfo.setCount(buyNum);
        orderInfo.setAmount(money);
        orderInfo.setGoodsID(productId);
        // This fixed string is passed to the SDK and comes back to the pay notifier as
        // extrasParams.
        orderInfo.setExtrasParams("透传参数");

        Log.e(TAG, "product===========================" + productName);
        // The outcome arrives at the PayNotifier set in initQkNotifiers, which only logs a
        // success.
        Payment.getInstance().pay(this, orderInfo, gameRoleInfo);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Requests 5/6/5 red, green and blue bits, no alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }


    /**
     * QuickSDK SDK CallBack .
     */
    @Override
    protected void onStart() {
        // Each lifecycle method calls super first and then forwards the same event to the SDK.
        Log.e(TAG, "==============================onStart");
        super.onStart();
        Sdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        Log.e(TAG, "==============================onRestart");
        super.onRestart();
        Sdk.getInstance().onRestart(this);
    }

    @Override
    protected void onPause() {
        Log.e(TAG, "==============================onPause");
        super.onPause();
        Sdk.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        Log.e(TAG, "==============================onResume");
        super.onResume();
        Sdk.getInstance().onResume(this);
    }

    @Override
    protected void onStop() {
        Log.e(TAG, "==============================onStop");
        super.onStop();
        Sdk.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "==============================onDestroy this," + this.getClass().getName());
        Log.e(TAG, "==============================onDestroy super," + super.getClass().getName());
        // Unregistered before super.onDestroy; the null check covers an instance that finished
        // before registerListener ran.
        if (mReceiver != null) {
            this.unregisterReceiver(mReceiver);
        }
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent data) {
        Log.e(TAG, "==============================onNewIntent");
        super.onNewIntent(data);
        // Replaces the stored intent so later getIntent calls return the new one.
        setIntent(data);
        Sdk.getInstance().onNewIntent(data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);

    }

    //当点击返回键时弹出退出游戏对话框
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and the up back-key events are consumed, but only ACTION_UP calls
        // onBackPressed, so one press opens one exit flow.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onBackPressed() {
        exit();
    }

    //退出游戏
    private void exit() {
        // When initialized, exit goes through Sdk.exit, either with the SDK's own screen or after
        // this dialog, and the ExitNotifier ends the process; without init the dialog calls
        // System.exit directly. A null negative listener only dismisses the dialog.
        if (isinit) {
            //如果当前渠道需要调用SDK的退出界面。
            if (QuickSDK.getInstance().isShowExitDialog()) {
                Sdk.getInstance().exit(this);
            } else {
                //如果当前渠道SDK不需要调用退出界面。开发者需要自己实现游戏的退出界面
                AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Sdk.getInstance().exit(MainActivity.this);
                    }
                });

                dialog.setNegativeButton("取消", null);
                dialog.show();
            }
        } else {
            //这里是游戏自己处理该QuickSdk没有初始化的情况
            AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    System.exit(0);
                }
            });

            dialog.setNegativeButton("取消", null);
            dialog.show();
        }
    }

    /**
     * 返回当前账户ID
     */
    public String getLoginAccount() {

        // Empty string when no account is logged in.
        return loginAccountid;
    }

    /**
     * 返回当前登录会话
     */
    public String getLoginSession() {

        return loginSessionid;
    }

    /**
     * 向QkSdk 提交用户进服 登录角色等信息
     *
     * @param type
     * @param submitData
     */
    public void sdkOutInGame(int type, int gamelogintype, String submitData) {

        // Any missing key throws and the exception is dropped: fields assigned before the failing
        // key keep their new values and nothing is sent, e.g. JSON without "vip" updates zoneName,
        // roleName and roleLevel but leaves roleVip.
        try {

            JSONObject jb = new JSONObject(submitData);
            zoneName = jb.getString("zoneName");
            roleName = jb.getString("roleName");
            roleLevel = jb.getString("roleLevel");
            roleVip = jb.getString("vip");

            GameRoleInfo gameRoleInfo = new GameRoleInfo();
            gameRoleInfo.setServerID(jb.getString("zoneId")); //zoneId游戏区服id
            gameRoleInfo.setServerName(jb.getString("zoneName")); //游戏区服名称
            gameRoleInfo.setGameRoleName(jb.getString("roleName")); // roleName游戏角色名
            gameRoleInfo.setGameRoleID(jb.getString("roleId")); // roleId游戏角色ID
            gameRoleInfo.setGameUserLevel(jb.getString("roleLevel"));// roleLevel游戏角色等级
            gameRoleInfo.setVipLevel(jb.getString("vip"));// vip角色vip等级
            gameRoleInfo.setGameBalance(jb.getString("balance"));// gameBalance 角色拥有货币
            gameRoleInfo.setPartyName(jb.getString("partyName"));// partyName  角色所属帮派
            gameRoleInfo.setRoleCreateTime(jb.getString("roleCTime"));
            // Fixed values, not read from submitData.
            gameRoleInfo.setPartyId("1100");
            gameRoleInfo.setGameRoleGender("男");
            gameRoleInfo.setGameRolePower("3800");
            gameRoleInfo.setPartyRoleId("11");
            gameRoleInfo.setPartyRoleName("会员");
            gameRoleInfo.setProfessionId("38");
            gameRoleInfo.setProfession("法师");
            gameRoleInfo.setFriendlist("无");

            // Type 1 passes true as the third argument, types 0 and 2 pass false, and any other
            // type sends nothing although the fields above were already updated.
            switch (type) {
                case 0:
                    User.getInstance().setGameRoleInfo(activity, gameRoleInfo, false);
                    break;
                case 1:
                    User.getInstance().setGameRoleInfo(activity, gameRoleInfo, true);
                    break;
                case 2:
                    User.getInstance().setGameRoleInfo(activity, gameRoleInfo, false);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
    }

    public void setRoleData(String strServerId, String strServerId2, String roleData_roleName, String roleData_roleLevel, String roleData_roleVip) {

        Log.e(TAG, "==============================setRoleData");
    }

    public String getChannel() {

        // Returns the same fixed channel string as getChildChannel.
        return "2126";
    }

    public String getChildChannel() {
        return "2126";
    }

    /*
        初始化通知监听
     */
    private void initQkNotifiers() {
        /**
         * 游戏初始化通知，回调后游戏才算初始化成功，才可进行登入游戏等操作
         */
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                // isinit is set before the pending login check, so the login started here and any
                // later login() call both find the SDK initialized.
                MainActivity.this.isinit = true;
                Log.e(TAG, "==============================初始化成功");
                if (isClickLogin) {
                    isClickLogin = false;
                    User.getInstance().login(activity);
                }
            }

            @Override
            public void onFailed(String extra, String extra1) {
                Log.e(TAG, "==============================初始化失败");
                // isinit stays false, so login() keeps offering the retry dialog and exit() uses
                // the System.exit path.
                Toast.makeText(getApplication(), "SDK初始化失败，请重启游戏", Toast.LENGTH_LONG).show();
            }

        });


        //登录通知
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            /**
             * userInfo不为null代表登录成功
             * @param userInfo sdk用户信息
             */
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (userInfo != null) {
                    Extend.getInstance().getChannelType();

                    loginAccountid = userInfo.getUID();
                    // Stored as channel type, SPLIT, then token, the same format the switch
                    // notifier writes.
                    loginSessionid = Extend.getInstance().getChannelType() + SPLIT + userInfo.getToken();
                    Log.e(TAG, "===================登录通知账号===" + loginAccountid);
                    Log.e(TAG, "===================登录通知token===");
                    // Script calls run on the GL thread because the SDK callback may arrive on
                    // another thread.
                    activity.runOnGLThread(new Runnable() {
                        public void run() {
                            Log.e("Main", "===========登陆成功回调");

                            Cocos2dxJavascriptJavaBridge.evalString("GameHelper.asdkPlatLogin()");
                        }
                    });
                    // Runs after every successful login, sending the package flag and, on a
                    // matching channel, the source flag.
                    testHuaweiAdInfo();
                } else {
                    // A null userInfo is only logged; the script is not told.
                    Log.e(TAG, "==============================登录返回2");
                }
            }

            @Override
            public void onCancel() {
                Toast.makeText(getApplication(), "取消登陆", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFailed(String extra, String extra1) {
                Toast.makeText(getApplication(), extra, Toast.LENGTH_LONG).show();
            }

        });

        //注销通知
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            /**
             * 注销成功回调，清空登录信息并通知游戏返回登录界面
             */

            @Override
            public void onSuccess() {
                // Notifies the script only when an account is recorded, so an SDK-initiated logout
                // after login reaches GameHelper.sdkLogout.
                if (loginAccountid != "") {
                    Log.e(TAG, "==============================注销成功");
                    loginAccountid = "";
                    loginSessionid = "";
                    activity.runOnGLThread(new Runnable() {
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("GameHelper.sdkLogout();");
                        }
                    });
                }
            }

            @Override
            public void onFailed(String error, String errormsg) {
                Log.e(TAG, "==============================注销失败");
            }
        });

        //切换账号通知
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {

                /******************************************
                 * 游戏切换渠道账号成功，更新账户信息并通知游戏
                 ******************************************/
                if (userInfo != null) {

                    Extend.getInstance().getChannelType();

                    loginAccountid = userInfo.getUID();
                    // Same session format as login, but the script is told through
                    // GameHelper.sdkSwitchAccountSuccess.
                    loginSessionid = Extend.getInstance().getChannelType() + SPLIT + userInfo.getToken();
                    Log.e(TAG, "===================切换账号成功通知===" + loginAccountid);
                    Log.e(TAG, "===================切换账号成功通知===");

                    activity.runOnGLThread(new Runnable() {
                        public void run() {

                            Log.e("Main", "===========切换账号成功通知");
                            Cocos2dxJavascriptJavaBridge.evalString("GameHelper.sdkSwitchAccountSuccess()");
                        }
                    });
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailed(String arg0, String arg1) {

            }
        });

        //支付通知
        QuickSDK.getInstance().setPayNotifier(new PayNotifier() {

            @Override
            public void onSuccess(String orderID, String extrasParams, String extra) {


                // Success is only logged; the cancel and failure callbacks do nothing.
                Log.d(TAG, "===================支付成功");
            }

            @Override
            public void onCancel(String extra) {
            }

            @Override
            public void onFailed(String extra, String extra1, String extra2) {
            }
        });

        //退出游戏通知
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                Log.e(TAG, "==============================设置退出通知成功");
                // Ends the process once the SDK reports its exit flow succeeded.
                System.exit(0);
            }

            @Override
            public void onFailed(String error, String errormsg) {
            }
        });

    }

    private void testHuaweiAdInfo() {
        // The package flag is sent whenever CpUtil.isHuaWeiBuy is set, regardless of channel type.
        setPackageFlag();
        int channelType = Extend.getInstance().getChannelType();
        boolean flag = Extend.getInstance().isFunctionSupported(500);
        // The SDK function query runs only when CpUtil.isHuaWeiBuy is set, the SDK reports
        // function 500 as supported and the channel type is 24.
        if (CpUtil.isHuaWeiBuy && flag && channelType == 24) {

            Log.e(TAG, "=================================华为买量");

            Extend.getInstance().callFunctionWithParamsCallBack(activity, 500, new BaseCallBack() {
                @Override
                public void onSuccess(Object... objects) {

                    Log.e(TAG, "===================华为广告onSuccess===" + objects[0]);
                    // Only a String first result is forwarded to the script.
                    if (objects != null && objects[0] instanceof String) {
                        String label = objects[0].toString();

                        Log.e(TAG, "===================华为渠道登陆onSuccess===" + label);

                        // A label of abc gives GameHelper.sdkSetSourceFlag("abc"); posted to the
                        // GL thread like the other script calls.
                        final String parm = String.format("GameHelper.sdkSetSourceFlag(\"%s\");", label);
                        Log.d(TAG, "=================" + parm);
                        MainActivity.activity.runOnGLThread(new Runnable() {
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString(parm);
                            }
                        });
                    }
                }

                @Override
                public void onFailed(Object... objects) {
                    Log.e(TAG, "===================onFailed===");
                }
            });
        }
    }

    private void setPackageFlag() {
        if (CpUtil.isHuaWeiBuy) {

            // Produces GameHelper.sdkSetPackageFlag("packageFlag:Official");.
            final String packageFlag = String.format("GameHelper.sdkSetPackageFlag(\"%s\");", "packageFlag:" + "Official");
            Log.d(TAG, "=================" + packageFlag);
            MainActivity.activity.runOnGLThread(new Runnable() {
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(packageFlag);
                }
            });
        }
    }

    /**
     * Handles connectivity broadcasts, updates the outer mNetType and calls
     * GameHelper.onNetworkChanged on the GL thread when the connected type differs from the stored
     * one.
     */
    public class NetworkReceiver extends BroadcastReceiver {
        private Cocos2dxActivity mActivity;

        public NetworkReceiver(Cocos2dxActivity mActivity) {
            this.mActivity = mActivity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d(TAG, "===================网络变化");
            // The filter in registerListener adds only this action.
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                // On a connection of any other type the value stays NoNet. It is then reported as
                // no network if it differs from the current value.
                int netType = NoNet;
                // When no network is active nothing is compared or sent: Wifi then a disconnect
                // sends nothing and keeps 1, and a later mobile connection sends 2.
                if (info != null && info.isConnectedOrConnecting()) {
                    int type = info.getType();
                    if (type == ConnectivityManager.TYPE_WIFI) {
                        netType = Wifi;
                    } else if (type == ConnectivityManager.TYPE_MOBILE) {
                        netType = Mobile;
                    }
                    // 仅在已连接时比较并通知网络类型变化
                    if (netType != mNetType) {
                        mNetType = netType;
                        // E.g. a switch to mobile gives GameHelper.onNetworkChanged(2);.
                        final String networkChangedStr = String.format("GameHelper.onNetworkChanged(%d);", mNetType);
                        Log.d(TAG, networkChangedStr);
                        mActivity.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString(networkChangedStr);
                            }
                        });
                    }
                }
            }
        }
    }

    //     get the device net type
    public void registerListener(final MainActivity activity) {
        //Initialize net type first
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active or connecting network, mNetType keeps its NoNet default.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isConnectedOrConnecting()) {
            int type = info.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                mNetType = Wifi;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                mNetType = Mobile;
            }
        }

        //网络变化注册
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mReceiver = new NetworkReceiver(activity);
        // Registered on this activity; onCreate passes this, so it matches the receiver's
        // activity.
        this.registerReceiver(mReceiver, filter);
    }

    private void showExitDialog() {
    }
}
