// Stand-in for OneSignal's OSSubscriptionObserver interface.
package com.onesignal;

public interface OSSubscriptionObserver {
    void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges);
}
