/*
 * Persian date dialog made of three NumberPicker wheels. The date is kept both in fields and in
 * the fragment arguments, and onCreateDialog reads it back from the arguments. Each wheel change
 * sends all three values through select, which keeps the date between the bounds and caps the day
 * at the month's length. The bounds must be set before the dialog is created, because they fix the
 * year wheel's range. OK passes the values to the listener, turning the month back to 0-based.
 */
package ir.lorrilix.passenger.datepicker.date;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import ir.lorrilix.passenger.datepicker.DatePickerUtils;
import ir.lorrilix.passenger.datepicker.calendar.CalendarModel;

/**
 * Persian date picker: year, month and day wheels kept inside the optional min and max dates. OK
 * hands the date to the listener and leaves closing to it; cancel closes the picker.
 */
public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        /**
         * monthOfYear is 0-based.
         */
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    /**
     * The listener is held only in this field, not in the arguments, so it is lost when the system
     * recreates the fragment.
     */
    private OnDateSetListener listener;
    private int year, month, day;
    private CalendarModel minDate, maxDate;
    private NumberPicker yearPicker, monthPicker, dayPicker;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.month = monthOfYear;
        dialog.day = dayOfMonth;
        // The date is also saved in the arguments so that a recreated dialog starts on the same
        // date.
        Bundle args = new Bundle();
        args.putInt("year", year);
        args.putInt("month", monthOfYear);
        args.putInt("day", dayOfMonth);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * This must be called before the dialog is shown to affect the year wheel's range. Later calls
     * still affect clamping in select.
     */
    public void setMinDate(CalendarModel minDate) {
        this.minDate = minDate;
    }

    public void setMaxDate(CalendarModel maxDate) {
        this.maxDate = maxDate;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Saved arguments take priority; the fields are used only when a key is missing.
        if (getArguments() != null) {
            year = getArguments().getInt("year", year);
            month = getArguments().getInt("month", month);
            day = getArguments().getInt("day", day);
        }
        LinearLayout wheels = new LinearLayout(requireContext());
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        // With no bounds and year 1402, the year wheel runs from 1401 to 1403.
        yearPicker = addWheel(wheels, minDate != null ? minDate.getYear() : year - 1, maxDate != null ? maxDate.getYear() : year + 1);
        // The wheel shows months 1 to 12, while the stored month is 0-based, so the code adds 1
        // when showing and subtracts 1 when reading.
        monthPicker = addWheel(wheels, 1, 12);
        // The day wheel starts at 31, and select lowers its top to the chosen month's length.
        dayPicker = addWheel(wheels, 1, 31);
        // select writes to all three wheels, so it can run only after each wheel exists.
        select(year, month, day);

        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(wheels)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // Replaces the positive button's auto-dismiss: the listener decides whether to close. A
        // picker the system rebuilt (after a rotation, say) has no listener, and OK closes it.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (listener != null) {
                // The month wheel's value minus 1 gives the 0-based month that onDateSet expects.
                listener.onDateSet(this, yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue());
            } else {
                dismiss();
            }
        }));
        return dialog;
    }

    private NumberPicker addWheel(LinearLayout wheels, int min, int max) {
        NumberPicker picker = new NumberPicker(requireContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Any wheel change re-reads all three wheels, so changing the year or month can also move
        // the day.
        picker.setOnValueChangedListener((p, oldValue, newValue) ->
                select(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue()));
        wheels.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    /**
     * Shows the date, moved inside the min and max dates and the month's length.
     */
    private void select(int y, int m, int d) {
        // A date outside a bound is replaced as a whole. With a minimum of 1402, month 0, day 10,
        // choosing day 5 of that month shows day 10.
        if (minDate != null && compare(y, m, d, minDate) < 0) {
            y = minDate.getYear(); m = minDate.getMonth(); d = minDate.getDay();
        }
        if (maxDate != null && compare(y, m, d, maxDate) > 0) {
            y = maxDate.getYear(); m = maxDate.getMonth(); d = maxDate.getDay();
        }
        // The top is set before the day is placed, so the day cannot exceed the month's length.
        dayPicker.setMaxValue(DatePickerUtils.getDaysInMonth(m, y));
        yearPicker.setValue(y);
        monthPicker.setValue(m + 1);
        // If the month has 30 days under getDaysInMonth and the day was 31, the wheel shows 30.
        dayPicker.setValue(Math.min(d, dayPicker.getMaxValue()));
    }

    /**
     * Compares by year, then 0-based month, then day, and returns -1, 0 or 1 in the manner of a
     * comparator.
     */
    private static int compare(int y, int m, int d, CalendarModel date) {
        if (y != date.getYear()) return y < date.getYear() ? -1 : 1;
        if (m != date.getMonth()) return m < date.getMonth() ? -1 : 1;
        return Integer.compare(d, date.getDay());
    }
}
