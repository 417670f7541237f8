// Stand-in for the QuickSDK channel SDK, which no registry serves: only the members the app calls.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * Logs the order and answers unpaid through the pay notifier. It never pays.
 */
public class Payment {
    private static final Payment instance = new Payment();

    public static Payment getInstance() {
        return instance;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        Log.d(Sdk.TAG, "pay order=" + order.getCpOrderID() + " goods=" + order.getGoodsID() + "," + order.getGoodsName()
                + " count=" + order.getCount() + " amount=" + order.getAmount() + " server=" + role.getServerID()
                + "," + role.getServerName() + " role=" + role.getGameRoleName() + "," + role.getGameUserLevel()
                + " vip=" + role.getVipLevel());
        QuickSDK.getInstance().getPayNotifier().onFailed(order.getCpOrderID(), "unpaid", "no billing here");
    }
}
