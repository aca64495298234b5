package ir.lorrilix.passenger.datepicker.time;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * Time picker on a 24-hour clock. OK hands the time to the listener and leaves closing to it;
 * cancel closes the picker.
 */
public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private OnTimeSetListener listener;
    private int hour, minute;

    /**
     * The clock always shows 24 hours; is24HourMode is accepted for the callers, who pass true.
     */
    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.listener = listener;
        dialog.hour = hourOfDay;
        dialog.minute = minute;
        Bundle args = new Bundle();
        args.putInt("hour", hourOfDay);
        args.putInt("minute", minute);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() != null) {
            hour = getArguments().getInt("hour", hour);
            minute = getArguments().getInt("minute", minute);
        }
        RadialPickerLayout clock = new RadialPickerLayout(requireContext(), hour, minute);
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setView(clock)
                .setPositiveButton(android.R.string.ok, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // Replaces the positive button's auto-dismiss: the listener decides whether to close.
        dialog.setOnShowListener(d -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (listener != null) {
                listener.onTimeSet(clock, clock.getHours(), clock.getMinutes());
            } else {
                dismiss();
            }
        }));
        return dialog;
    }
}
