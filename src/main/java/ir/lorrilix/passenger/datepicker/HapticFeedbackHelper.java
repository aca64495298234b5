/*
 * Gives short vibration ticks that respect the system haptic feedback setting. start() acquires
 * the vibrator, reads the setting and registers an observer that re-reads it on change; tick()
 * vibrates for 5 ms at most once per 125 ms; stop() drops the vibrator and unregisters the
 * observer. tick() does nothing until start() runs and after stop().
 */
package ir.lorrilix.passenger.datepicker;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;

/**
 * A Class that provides System Haptic Feedback vibration on demand
 */
public class HapticFeedbackHelper {

    private final Context context;
    private Vibrator vibrator;
    private boolean hapticEnabled;
    private long lastVibrateTime;
    private final ContentObserver settingsObserver;

    public HapticFeedbackHelper(Context context) {
        this.context = context;
        settingsObserver =
                new ContentObserver(null) {
                    @Override
                    public void onChange(boolean selfChange) {
                        hapticEnabled = isHapticFeedbackEnabled(HapticFeedbackHelper.this.context);
                    }
                };
    }

    /**
     * Only a stored value of exactly 1 counts as enabled; an absent setting falls back to 0, which
     * disables feedback.
     */
    private static boolean isHapticFeedbackEnabled(Context context) {
        return Settings.System.getInt(
                context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0) == 1;
    }

    public void tick() {
        if (vibrator == null || !hapticEnabled) {
            // Vibrator is not in use, or feedback is not enabled
            return;
        }

        long now = SystemClock.uptimeMillis();
        // Throttle example: after a vibration at uptime 1000 ms, a tick at 1100 returns early (100
        // < 125), while one at 1130 vibrates.
        if (now - lastVibrateTime < 125) {
            // Too soon since the last time we vibrated
            return;
        }

        vibrator.vibrate(5);
        lastVibrateTime = now;
    }

    public void stop() {
        vibrator = null;
        context.getContentResolver().unregisterContentObserver(settingsObserver);
    }

    public void start() {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        hapticEnabled = isHapticFeedbackEnabled(context);
        Uri settingUri = Settings.System.getUriFor(Settings.System.HAPTIC_FEEDBACK_ENABLED);
        context.getContentResolver().registerContentObserver(settingUri, false, settingsObserver);
    }
}
