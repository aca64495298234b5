/*
 * Posts a notification with a title, an expandable body, the app's alert sound and a tap action
 * that opens MainActivity. On Android O and later it also creates the notification channel before
 * posting.
 */
package ir.lorrilix.passenger.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.qteam.easytaxi.passenger.R;

public class NotificationHelper {

    private static final String CHANNEL_ID = "passenger_notifications";

    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public void showNotification(String title, String body) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);

        builder.setSmallIcon(R.mipmap.ic_launcher_app);
        builder.setContentTitle(title);
        builder.setContentText(body);

        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.bigText(body);

        builder.setStyle(style);
        // Lights blink 500 ms on and 500 ms off. On Android O and later, the channel's settings
        // apply instead of these builder values.
        builder.setLights(-256, 500, 500);
        builder.setColor(context.getResources().getColor(R.color.colorPrimary_2));
        // Builds a resource URI to the raw alert sound from the package name and the resource id.
        Uri alarmSound =
                Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alert);
        builder.setSound(alarmSound);

        builder.setAutoCancel(true);

        Intent launchIntent = new Intent(context, MainActivity.class);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward instead of stacking a
        // new one.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent on every call and
        // updates it.
        builder.setContentIntent(PendingIntent.getActivity(context, 0 /* Request code */, launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT));

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Notifications",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(alarmSound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            // Creating a channel that already exists leaves its sound and importance unchanged, so
            // these values only take effect the first time.
            notificationManager.createNotificationChannel(channel);
        }
        Notification notification = builder.build();
        // The fixed id 0 makes each new notification replace the previous one.
        notificationManager.notify(/*id of notification*/0, notification);

    }

}
