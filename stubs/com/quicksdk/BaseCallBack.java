// Stand-in for the QuickSDK channel SDK, which no registry serves: only the members the app calls.
package com.quicksdk;

public interface BaseCallBack {
    void onSuccess(Object... objects);

    void onFailed(Object... objects);
}
