/*
 * Two NumberPicker wheels sit side by side in a horizontal LinearLayout, which is this
 * FrameLayout's only child, and each wheel shows its value padded to two digits. The wheels hold
 * the selection themselves. getHours and getMinutes just read their current values, which
 * TimePickerDialog does when OK is pressed.
 */
package ir.lorrilix.passenger.datepicker.time;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/**
 * The clock face of TimePickerDialog: an hour wheel (0-23) and a minute wheel (0-59).
 */
public class RadialPickerLayout extends FrameLayout {

    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;

    public RadialPickerLayout(Context context, int hour, int minute) {
        super(context);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        // The hour wheel is added first, so it comes first in the row's layout direction.
        hourPicker = addWheel(wheels, 23, hour);
        minutePicker = addWheel(wheels, 59, minute);
        addView(wheels);
    }

    private static NumberPicker addWheel(LinearLayout wheels, int max, int value) {
        NumberPicker picker = new NumberPicker(wheels.getContext());
        // The range is set before setValue, so the starting value is taken against 0..max rather
        // than NumberPicker's default range.
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setFormatter(v -> String.format("%02d", v));
        // A width of 0 with weight 1 on both wheels splits the row's width equally between them.
        wheels.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    public int getHours() {
        return hourPicker.getValue();
    }

    public int getMinutes() {
        return minutePicker.getValue();
    }
}
