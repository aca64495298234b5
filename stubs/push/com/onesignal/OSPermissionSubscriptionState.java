// Stand-in for OneSignal's OSPermissionSubscriptionState: holds the subscription state it was made with.
package com.onesignal;

public class OSPermissionSubscriptionState {
    OSSubscriptionState subscriptionStatus;

    OSPermissionSubscriptionState(OSSubscriptionState subscriptionStatus) {
        this.subscriptionStatus = subscriptionStatus;
    }

    public OSSubscriptionState getSubscriptionStatus() {
        return subscriptionStatus;
    }
}
