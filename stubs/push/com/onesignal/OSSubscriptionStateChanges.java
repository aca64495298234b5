// Stand-in for OneSignal's OSSubscriptionStateChanges: the subscription state after a change.
package com.onesignal;

public class OSSubscriptionStateChanges {
    OSSubscriptionState to;

    public OSSubscriptionState getTo() {
        return to;
    }
}
