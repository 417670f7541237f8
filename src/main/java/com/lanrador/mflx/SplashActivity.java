/*
 * Shows the SDK splash screen on a white background, then finishes itself and starts MainActivity
 * when the splash ends.
 */
package com.lanrador.mflx;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {

    static String TAG = "SplashActivity";

    @Override
    public void onSplashStop() {

        // 闪屏结束后关闭闪屏界面并启动游戏主界面
        finish();
        startActivity(new Intent(this, MainActivity.class));
        Log.e(TAG, "==============================onSplashStop");
    }

    /**
     * 闪屏背景色（白色）
     */
    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }
}
