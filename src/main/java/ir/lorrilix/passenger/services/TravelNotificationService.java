package ir.lorrilix.passenger.services;

import com.onesignal.h0;
import com.onesignal.j0;
import com.onesignal.q0;
import com.onesignal.v;

public class TravelNotificationService extends v implements q0.v {
    
    @Override
    protected boolean a(j0 notification) {
        // Both constructors reached from code or with a style get the light face. Only XML
        // inflation reads the bold flag.
        v.a settings = new v.a();
        String remember = notification.a.h;
        // Only a case-insensitive "true" changes the setting; null or any other value leaves the
        // default.
        if (remember != null && remember.equalsIgnoreCase("true")) {
            settings.b = 0;
        }
        a(settings);
        return true;
    }

    @Override
    public void a(h0 result) {
    }
}
