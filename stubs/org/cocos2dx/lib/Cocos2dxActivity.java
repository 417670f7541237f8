// Stand-in for the Cocos2d-x engine, which no registry serves: only the members the app calls.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the view made by onCreateView(). There is no GL thread here: runOnGLThread runs the task
 * on the main thread.
 */
public abstract class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(onCreateView());
    }

    public abstract Cocos2dxGLSurfaceView onCreateView();

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
