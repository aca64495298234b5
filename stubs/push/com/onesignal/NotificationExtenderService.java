// Stand-in for OneSignal 3.x's NotificationExtenderService: a plain service; no push arrives here to process.
package com.onesignal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class NotificationExtenderService extends Service {

    public static class OverrideSettings {
        public Integer androidNotificationId;
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    protected final OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
        OSNotificationDisplayedResult result = new OSNotificationDisplayedResult();
        if (overrideSettings != null && overrideSettings.androidNotificationId != null)
            result.androidNotificationId = overrideSettings.androidNotificationId;
        return result;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
