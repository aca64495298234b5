// Stand-in for OneSignal's OSNotificationPayload: the fields of a received push that the app reads.
package com.onesignal;

public class OSNotificationPayload {
    public String largeIcon;
}
