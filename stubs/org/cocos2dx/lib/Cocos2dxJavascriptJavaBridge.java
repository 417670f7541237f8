// Stand-in for the Cocos2d-x engine, which no registry serves: only the members the app calls.
package org.cocos2dx.lib;

import android.util.Log;

/**
 * The game's script engine is not part of this project: each script it is given is logged under
 * the tag Cocos2dxJavascriptJavaBridge, so a run or a test can read what the game was told.
 */
public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "Cocos2dxJavascriptJavaBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
