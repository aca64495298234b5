// Stand-in for OneSignal 3.x's NotificationExtenderService: the service the manifest declares for
// the action below is started with a received push (its payload fields as the Intent's extras
// "title", "body", "largeIcon") and hands it to onNotificationProcessing; displayNotification
// shows it in the notification bar, under the override's id or a new one.
package com.onesignal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public abstract class NotificationExtenderService extends Service {
    public static final String ACTION = "com.onesignal.NotificationExtender";
    private static final String CHANNEL = "push";
    private static int lastId;
    private OSNotificationReceivedResult received;

    public static class OverrideSettings {
        public Integer androidNotificationId;
    }

    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    /**
     * OneSignal processes a push on a background thread, but this stub calls
     * onNotificationProcessing on the service's main thread.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        received = new OSNotificationReceivedResult();
        received.payload = new OSNotificationPayload();
        received.payload.title = intent.getStringExtra("title");
        received.payload.body = intent.getStringExtra("body");
        received.payload.largeIcon = intent.getStringExtra("largeIcon");
        if (!onNotificationProcessing(received)) displayNotification(null);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    protected final OSNotificationDisplayedResult displayNotification(OverrideSettings overrideSettings) {
        OSNotificationDisplayedResult result = new OSNotificationDisplayedResult();
        result.androidNotificationId = overrideSettings != null && overrideSettings.androidNotificationId != null
                ? overrideSettings.androidNotificationId : ++lastId;
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26)
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Push", NotificationManager.IMPORTANCE_DEFAULT));
        // Uses only the title and body, whereas OneSignal's display also sets the payload's large
        // icon and applies an OverrideSettings extender, which this stub lacks.
        Notification notification = new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(received.payload.title)
                .setContentText(received.payload.body)
                .setAutoCancel(true)
                .build();
        manager.notify(result.androidNotificationId, notification);
        return result;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
