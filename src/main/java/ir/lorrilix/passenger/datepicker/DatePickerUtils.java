/*
 * Static helpers for the date picker: an API-level check, a month-length rule, an accessibility
 * announcement guarded by that check, and a scale bounce animator.
 */
package ir.lorrilix.passenger.datepicker;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;

import ir.lorrilix.passenger.datepicker.calendar.CalendarUtils;

public class DatePickerUtils {

    public static boolean isJellyBeanOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Month is zero-based here: indexes 0 to 5 give 31 days, 6 to 10 give 30, and index 11 gives
     * 30 when CalendarUtils.isLeapYear(year) holds and 29 otherwise.
     */
    public static int getDaysInMonth(int month, int year) {
        if (month < 6) {
            return 31;
        }
        if (month < 11) {
            return 30;
        }
        if (CalendarUtils.isLeapYear(year)) {
            return 30;
        }
        return 29;
    }

    /**
     * Try to speak the specified text, for accessibility. Only available on JB or later.
     */
    @SuppressLint("NewApi")
    public static void tryAccessibilityAnnounce(View view, CharSequence text) {
        if (DatePickerUtils.isJellyBeanOrLater() && view != null && text != null) {
            view.announceForAccessibility(text);
        }
    }

    public static ObjectAnimator createBounceAnimator(View target, float shivFactor,
                                                      float expansionFactor) {
        // Scale starts at 1, reaches shivFactor at 27.5% and expansionFactor at 69% of the run,
        // then returns to 1; over 544 ms those points fall near 150 ms and 375 ms, on both axes
        // alike.
        Keyframe k0 = Keyframe.ofFloat(0f, 1f);
        Keyframe k1 = Keyframe.ofFloat(0.275f, shivFactor);
        Keyframe k2 = Keyframe.ofFloat(0.69f, expansionFactor);
        Keyframe k3 = Keyframe.ofFloat(1f, 1f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe("scaleX", k0, k1, k2, k3);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe("scaleY", k0, k1, k2, k3);
        ObjectAnimator bounce = ObjectAnimator.ofPropertyValuesHolder(target, scaleX, scaleY);
        bounce.setDuration(544);
        return bounce;
    }
}
