// Stand-in for OneSignal's OSNotificationOpenResult: what a notification-opened handler receives.
package com.onesignal;

public class OSNotificationOpenResult {
}
