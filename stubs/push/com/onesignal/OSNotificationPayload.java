// Stand-in for OneSignal's OSNotificationPayload: the fields of a received push that the app reads or shows.
package com.onesignal;

public class OSNotificationPayload {
    public String title;
    public String body;
    public String largeIcon;
}
