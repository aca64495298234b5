/*
 * Customizes how OneSignal shows each incoming push. A payload whose largeIcon field reads "true",
 * ignoring case, is shown under the fixed notification id 0; any other payload keeps OneSignal's
 * default settings.
 */
package ir.lorrilix.passenger.services;

import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationReceivedResult;
import com.onesignal.OneSignal;
import com.onesignal.NotificationExtenderService;

public class TravelNotificationService extends NotificationExtenderService implements OneSignal.NotificationOpenedHandler {
    
    @Override
    protected boolean onNotificationProcessing(OSNotificationReceivedResult notification) {
        OverrideSettings settings = new OverrideSettings();
        String remember = notification.payload.largeIcon;
        if (remember != null && remember.equalsIgnoreCase("true")) {
            settings.androidNotificationId = 0;
        }
        displayNotification(settings);
        // Returning true tells OneSignal the notification was displayed here, so it does not show
        // its own copy.
        return true;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
    }
}
