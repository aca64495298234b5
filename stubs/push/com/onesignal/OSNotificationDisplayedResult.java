// Stand-in for OneSignal's OSNotificationDisplayedResult: the Android id a displayed notification got.
package com.onesignal;

public class OSNotificationDisplayedResult {
    public int androidNotificationId;
}
