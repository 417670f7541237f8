// Stand-in for the QuickSDK channel SDK, which no registry serves: only the members the app calls.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

/**
 * Signs in a local guest account: a new UID on each login and a random token.
 */
public class User {
    private static final User instance = new User();
    private int lastUid = 10000;

    public static User getInstance() {
        return instance;
    }

    public void login(Activity activity) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUID(String.valueOf(++lastUid));
        userInfo.setToken(UUID.randomUUID().toString());
        Log.d(Sdk.TAG, "login " + userInfo.getUID());
        QuickSDK.getInstance().getLoginNotifier().onSuccess(userInfo);
    }

    public void logout(Activity activity) {
        Log.d(Sdk.TAG, "logout");
        QuickSDK.getInstance().getLogoutNotifier().onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean isCreate) {
        Log.d(Sdk.TAG, "role server=" + role.getServerID() + "," + role.getServerName()
                + " role=" + role.getGameRoleID() + "," + role.getGameRoleName() + "," + role.getGameUserLevel()
                + " vip=" + role.getVipLevel() + " create=" + isCreate);
    }
}
