/*
 * Lets the user pick a new date and time for a scheduled trip and sends them to the fragment's
 * presenter. The constructor builds the layout and creates a date picker bounded by minDate and
 * maxDate, plus a time picker. It wires the two fields to open those pickers through the host
 * FragmentManager. Picker results come back through onDateSet and onTimeSet, which zero-pad the
 * values, validate them with isValidDate and isValidTime against the minDate, maxDate and minTime
 * strings, and store them in the date and time fields. The OK button sends the pair to editTravel
 * only once both are set.
 */
package ir.lorrilix.passenger.dialogs;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.datepicker.calendar.CalendarModel;
import ir.lorrilix.passenger.datepicker.date.DatePickerDialog;
import ir.lorrilix.passenger.datepicker.time.RadialPickerLayout;
import ir.lorrilix.passenger.datepicker.time.TimePickerDialog;
import ir.lorrilix.passenger.fragments.ScheduledTravelInfoFragment;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.CustomeEditText;
import ir.qteam.easytaxi.passenger.R;

public class ChangeDateDialog extends Dialog implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {


    private DatePickerDialog datePickerDialog;
    private TimePickerDialog timePickerDialog;

    BoldTextView okButton;
    BoldTextView cancelButton;
    CustomeEditText dateEdit;
    CustomeEditText timeEdit;
    /**
     * Current selection as yyyy/MM/dd. It is seeded from the caller and read by isValidTime and
     * the OK button.
     */
    private String date = "";
    /**
     * Current selection as HH:mm. An empty value makes isValidDate skip the time check.
     */
    private String time = "";
    /**
     * Earliest allowed time as HH:mm. It applies on the minDate day, or whenever no date is set.
     */
    private String minTime = "";
    private String minDate = "";
    private String maxDate = "";
    /**
     * Toast text shown when a picked date or time is rejected.
     */
    private String errorMessage = "";
    private CalendarModel calendar;
    DrawerActivity activity;


    public ChangeDateDialog(DrawerActivity activity, FragmentManager host,ScheduledTravelInfoFragment fragment, String id, String minTime, String maxDate,String minDate,String errorMessage,String date,String time) {
        
        super(activity);

        this.activity = activity;
        this.date = date;
        this.time = time;
        this.minTime = minTime;
        this.errorMessage = errorMessage;
        this.minDate = minDate;
        this.maxDate = maxDate;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_change_date);

        
        Window window = getWindow();
        window.getDecorView();
        window.setBackgroundDrawable(null);

        okButton = findViewById(R.id.change_date_ok_txt);
        cancelButton = findViewById(R.id.change_date_cancel_txt);
        dateEdit = findViewById(R.id.change_date_date_picker);
        timeEdit = findViewById(R.id.change_date_time_picker);

        if (dateEdit != null && timeEdit != null) {
            dateEdit.setText(date);
            timeEdit.setText(time);
        }

        calendar = new CalendarModel();

        // The date picker opens on the CalendarModel's current date. The time picker opens on
        // 11:12 in 24-hour mode.
        datePickerDialog = DatePickerDialog.newInstance(this, calendar.getYear(), calendar.getMonth(), calendar.getDay());
        timePickerDialog = TimePickerDialog.newInstance(this, 11, 12, true);

        // A bound that parseDate cannot read throws into the empty catch. The picker is then left
        // without that bound, while the dialog still opens.
        if(datePickerDialog != null){
            try {
                if (!TextUtils.isEmpty(minDate)) {
                    
                    datePickerDialog.setMinDate(parseDate(minDate));
                }
            } catch (Exception e) {

            }
        }

        try {
            if (datePickerDialog != null) {
                if (!TextUtils.isEmpty(maxDate)) {
                    datePickerDialog.setMaxDate(parseDate(maxDate));
                }
            }
        } catch (Exception e) {

        }

        dateEdit.setOnClickListener(v -> {
            boolean dialogExists = false;
            // Skips showing the picker when an entry of host.getFragments() is already a DatePickerDialog, so
            // repeated taps don't stack copies.
            for (Fragment dialog : host.getFragments()) {
                if (dialog instanceof DatePickerDialog) {
                    dialogExists = true;
                }
            }
            if (datePickerDialog != null && !dialogExists) {
                datePickerDialog.show(host, "Datepickerdialog");
            }

        });

        timeEdit.setOnClickListener(v -> {


            boolean dialogExists = false;
            // Same guard as the date field: a TimePickerDialog already in host blocks a second
            // show.
            for (Fragment dialog : host.getFragments()) {
                if (dialog instanceof TimePickerDialog) {
                    dialogExists = true;
                }
            }
            if (timePickerDialog != null && !dialogExists) {
                timePickerDialog.show(host, "Timepickerdialog");
            }
        });

        okButton.setOnClickListener(v -> {


            // Both strings must be non-empty. The pair is sent as "yyyy/MM/dd HH:mm" joined by one
            // space, and then the dialog closes.
            if (TextUtils.isEmpty(this.date)) {
                App.getInstance().showToast(UiHelper.getCachedString(R.string.enterDate), fragment.requireActivity());

            } else if (TextUtils.isEmpty(this.time)) {
                App.getInstance().showToast(UiHelper.getCachedString(R.string.enterTime), fragment.requireActivity());
            } else {
                fragment.presenter.editTravel(id, this.date + " " + this.time);
                dismiss();

            }
        });

        cancelButton.setOnClickListener(v -> dismiss());
    }


    @Override
    public void cancel() {
        super.cancel();

    }
    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {

        // The picker reports months from zero, matching the minus one that parseDate applies.
        // Adding one gives the 1-based month that the string and isValidDate use, so month 2
        // becomes "03".
        month = month + 1;


        String monthStr = "";
        String dayStr = "";

        // Single-digit values get a leading zero, so day 7 becomes "07" and the stored text keeps
        // the yyyy/MM/dd layout.
        if ((String.valueOf(month)).length() == 1) {
            monthStr = "0" + String.valueOf(month);
        } else {
            monthStr = String.valueOf(month);
        }

        if ((String.valueOf(day)).length() == 1) {
            dayStr = "0" + String.valueOf(day);
        } else {
            dayStr = String.valueOf(day);
        }


        // The field and date are written before the check below, so the time check sees the new
        // date. A rejected date is put back and the error toast shows.
        String previousDate = date;
        if (dateEdit != null) {
            dateEdit.setText(year + "/" + monthStr + "/" + dayStr);
        }
        date = year + "/" + monthStr + "/" + dayStr;


        if (isValidDate(year, month, day)) {
            // Only an accepted date closes the picker. On rejection the picker stays open for
            // another choice.
            dialog.dismiss();
            dateEdit.setText(year + "/" + monthStr + "/" + dayStr);
            date = year + "/" + monthStr + "/" + dayStr;

        } else {
            date = previousDate;
            if (dateEdit != null) {
                dateEdit.setText(previousDate);
            }
            App.getInstance().showToast(errorMessage, activity);
        }

    }


    /**
     * minDate and maxDate must hold three "/"-separated numbers, or Integer.valueOf throws. An empty time
     * passes. A non-empty time must be "HH:mm" and is checked against minTime.
     */
    public boolean isValidDate(int year, int month, int day) {


        // Month values here are 1-based, the same as the month that onDateSet passes in.
        int minYear = Integer.valueOf(minDate.split("/")[0]);
        int minMonth = Integer.valueOf(minDate.split("/")[1]);
        int minDay = Integer.valueOf(minDate.split("/")[2]);


        // Both bounds are inclusive. With minDate and maxDate on the same day, only that day
        // passes.
        if (isOnOrBefore(year, month, day, Integer.valueOf(maxDate.split("/")[0]), Integer.valueOf(maxDate.split("/")[1]), Integer.valueOf(maxDate.split("/")[2]))
                && isOnOrAfter(year, month, day, minYear, minMonth, minDay)) {


            if (time.equals("")) {
                return true;
            } else if (isValidTime(Integer.valueOf(time.split(":")[0]), Integer.valueOf(time.split(":")[1]))) {
                return true;
            } else {
                return false;
            }


        } else {
            return false;
        }
    }


    // On the day of minDate the time must not be earlier than minTime.
    public boolean isValidTime(int hour, int minute) {

        int minItems;
        int minHour;

        // minTime must be "HH:mm". For example, "14:30" gives minHour 14 and minItems 30.
        minItems = Integer.valueOf(minTime.split(":")[1]);
        minHour = Integer.valueOf(minTime.split(":")[0]);

        int year = Integer.valueOf(minDate.split("/")[0]);
        int month = Integer.valueOf(minDate.split("/")[1]);
        int day = Integer.valueOf(minDate.split("/")[2]);

        if (!date.equals("")) {
            int selectedYear = Integer.valueOf(date.split("/")[0]);
            int selectedMonth = Integer.valueOf(date.split("/")[1]);
            int selectedDay = Integer.valueOf(date.split("/")[2]);


            // The fields compare as integers, so "03" and "3" match. Any day other than the
            // minDate day accepts every time.
            if (selectedDay != day || selectedMonth != month || selectedYear != year) {
                return true;
            } else {

                // Against minTime 14:30, the times 15:00 and 14:30 pass, while 14:29 and 13:59
                // fail.
                if (hour > minHour) {

                    return true;

                } else if (hour == minHour) {

                    if (minute >= minItems) {
                        return true;
                    } else {
                        return false;
                    }

                } else {

                    return false;
                }
            }
        } else {

            // With no date chosen yet, the time is checked against minTime as if the minDate day
            // were picked.
            if (hour > minHour) {

                return true;

            } else if (hour == minHour) {

                if (minute >= minItems) {
                    return true;
                } else {
                    return false;
                }

            } else {

                return false;
            }
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        String hourStr = "";
        String minuteStr = "";

        if ((String.valueOf(hourOfDay)).length() == 1) {
            hourStr = "0" + String.valueOf(hourOfDay);
        } else {
            hourStr = String.valueOf(hourOfDay);
        }

        if ((String.valueOf(minute)).length() == 1) {
            minuteStr = "0" + String.valueOf(minute);
        } else {
            minuteStr = String.valueOf(minute);
        }

        // The time is checked against the current date field. A rejected time leaves the field,
        // the stored time and the open picker unchanged.
        if (isValidTime(hourOfDay, minute)) {
            timePickerDialog.dismiss();
            timeEdit.setText(hourStr + ":" + minuteStr);
            time = hourStr + ":" + minuteStr;

        } else {
            App.getInstance().showToast(errorMessage, activity);
        }

    }

    // Reads a date laid out as yyyy/MM/dd.
    private CalendarModel parseDate(String date) {
        CalendarModel calendar = new CalendarModel();

        String year = "";
        String month = "";
        String day = "";
        // Characters are taken by position: 0 to 3 as year, 5 and 6 as month, and 8 onward as day.
        // Positions 4 and 7 are skipped whatever they hold, so month and day must be zero-padded.
        for (int i = 0; i < date.length(); i++) {
            if (i <= 3) {
                year += date.charAt(i);
            } else if ((i > 4 && i < 7)) {
                month += date.charAt(i);
            } else if (i > 7) {
                day += date.charAt(i);
            }
        }
        // The month is passed to CalendarModel one lower, so "03" becomes 2. This is the same
        // zero-based month the picker reports.
        calendar.setDate(Integer.valueOf(year), (Integer.valueOf(month) - 1), Integer.valueOf(day));

        return calendar;
    }

    /**
     * Compares year, then month, then day. Equal dates count as on or before.
     */
    public boolean isOnOrBefore(int year1, int month1, int day1,
                                int year2, int month2, int day2)
    {
        if (year1 < year2)
            return true;
        if (year1 == year2)
        {
            if (month1 < month2)
                return true;
            if (month1 == month2 && day1 <= day2)
                return true;
        }
        return false;
    }



    /**
     * Mirror of isOnOrBefore with the comparisons reversed. Equal dates also count.
     */
    public boolean isOnOrAfter(int year1, int month1, int day1,
                               int year2, int month2, int day2)
    {
        if (year1 > year2)
            return true;
        if (year1 == year2)
        {
            if (month1 > month2)
                return true;
            if (month1 == month2 && day1 >= day2)
                return true;
        }
        return false;
    }
}
