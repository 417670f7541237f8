// Stand-in for the QuickSDK channel SDK, which no registry serves: only the members the app calls.
package com.quicksdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Channel type 0 and no extra functions, unless a test's own call sets them.
 */
public class Extend {
    private static final Extend instance = new Extend();
    private int channelType;
    private final Map<Integer, Object> functions = new HashMap<>();

    public static Extend getInstance() {
        return instance;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    /**
     * Adds a function that answers value through onSuccess; a null value removes it.
     */
    public void setFunction(int functionType, Object value) {
        if (value == null) {
            functions.remove(functionType);
        } else {
            functions.put(functionType, value);
        }
    }

    public boolean isFunctionSupported(int functionType) {
        return functions.containsKey(functionType);
    }

    public void callFunctionWithParamsCallBack(Activity activity, int functionType, BaseCallBack callBack) {
        if (isFunctionSupported(functionType)) {
            callBack.onSuccess(functions.get(functionType));
        } else {
            callBack.onFailed("function " + functionType + " not supported");
        }
    }
}
