// Stand-in for the QuickSDK channel SDK, which no registry serves: only the members the app calls.
package com.quicksdk.notifier;

public interface PayNotifier {
    void onSuccess(String orderID, String extrasParams, String extra);

    void onCancel(String extra);

    void onFailed(String orderID, String message, String extra);
}
