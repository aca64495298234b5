// Stand-in for the OneSignal 3.x push SDK: no push service here. The user id stays null until
// subscriptionChanged hands one out, as the service does when it registers the device; received
// pushes go, as on a phone, to the app's NotificationExtenderService (see that class).
package com.onesignal;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class OneSignal {
    static String userId;
    private static final List<WeakReference<OSSubscriptionObserver>> subscriptionObservers = new ArrayList<>();

    public enum OSInFocusDisplayOption {
        None, InAppAlert, Notification
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public static class Builder {
        Context context;
        OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.InAppAlert;
        boolean unsubscribeWhenNotificationsAreDisabled;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            unsubscribeWhenNotificationsAreDisabled = set;
            return this;
        }

        public void init() {
        }
    }

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    /** Held weakly: the observer's owner keeps it. */
    public static void addSubscriptionObserver(OSSubscriptionObserver observer) {
        subscriptionObservers.add(new WeakReference<>(observer));
    }

    /** The push service registered this device under a new user id (null: unsubscribed); the observers are told. */
    public static void subscriptionChanged(String newUserId) {
        userId = newUserId;
        OSSubscriptionStateChanges changes = new OSSubscriptionStateChanges();
        changes.to = new OSSubscriptionState(newUserId);
        subscriptionObservers.removeIf(observer -> observer.get() == null);
        for (WeakReference<OSSubscriptionObserver> observer : new ArrayList<>(subscriptionObservers)) {
            OSSubscriptionObserver live = observer.get();
            if (live != null) live.onOSSubscriptionChanged(changes);
        }
    }

    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        return new OSPermissionSubscriptionState(new OSSubscriptionState(userId));
    }
}
