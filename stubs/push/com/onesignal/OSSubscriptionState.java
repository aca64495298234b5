// Stand-in for OneSignal's OSSubscriptionState: a plain holder of the push user id (null when not subscribed).
package com.onesignal;

public class OSSubscriptionState {
    private final String userId;

    OSSubscriptionState(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
