/*
 * A bottom sheet for picking the date and time of a scheduled trip within a reservation window
 * supplied as arguments. The picked values go to MainActivity. onCreateView inflates the layout,
 * and onActivityCreated then binds views, reads the arguments, builds the date and time pickers,
 * wires the listeners and pre-fills the fields. The picker callbacks check each choice against
 * minDate, maxDate and minTime. A valid choice is stored as "yyyy/MM/dd" or "HH:mm" in
 * selectedDate or selectedTime, and the two validators read each other's stored value. Confirm
 * requires both values, then calls handleAction and dismisses the sheet.
 */
package ir.lorrilix.passenger.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import androidx.fragment.app.Fragment;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.datepicker.calendar.CalendarModel;
import ir.lorrilix.passenger.datepicker.date.DatePickerDialog;
import ir.lorrilix.passenger.datepicker.time.RadialPickerLayout;
import ir.lorrilix.passenger.datepicker.time.TimePickerDialog;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.CustomeEditText;
import ir.qteam.easytaxi.passenger.R;

import java.util.List;

public class ScheduledBottomSheet extends BottomSheetDialogFragment
		implements TimePickerDialog.OnTimeSetListener, DatePickerDialog.OnDateSetListener {

    @BindView(R.id.scheduled_popup_date_picker)
    CustomeEditText scheduled_popup_date_picker;
    @BindView(R.id.scheduled_popup_time_picker)
    CustomeEditText scheduled_popup_time_picker;
    @BindView(R.id.scheduled_popup_reservation_message)
    BoldTextView scheduled_popup_reservation_message;
    @BindView(R.id.closeImageView)
    AppCompatImageView closeImageView;

    @BindView(R.id.scheduled_confirm_btn)
    CustomButton scheduled_confirm_btn;

	private Unbinder unbinder;
    private TimePickerDialog timePickerDialog;
    private DatePickerDialog datePickerDialog;
    private MainActivity mActivity;
    /**
     * Dates are split on "/" into year, month and day, and times on ":" into hour and minute.
     * isDateValid and isTimeValid parse minDate and minTime, and isDateValid also parses maxDate,
     * all without checks, so these arguments must be present once a picker reports a choice.
     */
    private String maxDate, minDate, minTime, reservationMessage;
    /**
     * These start empty. readArguments replaces them with the bundle values, which are null for a
     * missing key.
     */
    private String selectedDate = "", selectedTime = "";
    private View rootView;

    private void readArguments() {

        if (getArguments() != null) {

            Bundle arguments = getArguments();

            maxDate = arguments.getString("max_reservation_date");
            minDate = arguments.getString("min_reservation_date");
            minTime = arguments.getString("min_reservation_time");
            reservationMessage = arguments.getString("reservation_message");

            selectedDate = arguments.getString("selected_date");
            selectedTime = arguments.getString("selected_time");
        }
    }

    private void populateViews() {
        scheduled_popup_reservation_message.setSelected(true);
        // TextUtils.isEmpty treats null as empty, so fields are pre-filled only when a previous
        // date, time or message was passed in.
        if (!TextUtils.isEmpty(selectedDate)) scheduled_popup_date_picker.setText(selectedDate);
        if (!TextUtils.isEmpty(selectedTime)) scheduled_popup_time_picker.setText(selectedTime);
        if (!TextUtils.isEmpty(reservationMessage)) scheduled_popup_reservation_message.setText(reservationMessage);
        else scheduled_popup_reservation_message.setText("");
    }

    private void setupPickers() {

        // The date picker opens on the year, month and day that a fresh CalendarModel holds; the
        // time picker gets the initial values 11 and 12.
        CalendarModel calendarModel = new CalendarModel();
        datePickerDialog = DatePickerDialog.newInstance(
                ScheduledBottomSheet.this,
                calendarModel.getYear(),
                calendarModel.getMonth(),
                calendarModel.getDay());
        timePickerDialog = TimePickerDialog.newInstance(
                ScheduledBottomSheet.this, 11, 12, true);


        // Limits are set only when the strings are non-empty. A parse error is swallowed, which
        // leaves the picker with no limit on that side.
        if (datePickerDialog != null && !TextUtils.isEmpty(minDate)) {
            try {
                datePickerDialog.setMinDate(parseDate(minDate));
            } catch (Exception e) {;
            }
        }
        if (datePickerDialog != null && !TextUtils.isEmpty(maxDate)) {
            try {
                datePickerDialog.setMaxDate(parseDate(maxDate));
            } catch (Exception e) {;
            }
        }
    }

    private void setupListeners() {
        scheduled_popup_date_picker.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean datepickerDialogAdded = false;

						//check if this dialog is already appeared or not
						// if not then show modal
						List<Fragment> list = getMainActivity().getSupportFragmentManager().getFragments();
						for (Fragment dialog : list) {
							if (dialog instanceof DatePickerDialog) {
								datepickerDialogAdded = true;
							}
						}

						if (datePickerDialog != null && !datepickerDialogAdded) {
							datePickerDialog.show(getMainActivity().getSupportFragmentManager(),
									"Datepickerdialog");
						}
					}
				});
        scheduled_popup_time_picker.setOnClickListener(
				view -> {
					boolean timepickerDialogAdded = false;

					//check if this dialog is already appeared or not
					// if not then show modal
					List<Fragment> list = getMainActivity().getSupportFragmentManager().getFragments();
					for (Fragment dialog : list) {
						if (dialog instanceof TimePickerDialog) {
							timepickerDialogAdded = true;
						}
					}

					// A date is required before a time, because isTimeValid uses selectedDate to
					// decide whether minTime applies.
					if (TextUtils.isEmpty(selectedDate)) {
						getMainActivity().showMessage(UiHelper.getCachedString(R.string.enterDate));
					} else if (timePickerDialog != null && !timepickerDialogAdded) {
						timePickerDialog.show(getMainActivity().getSupportFragmentManager(),"Timepickerdialog");
					}
				});
        scheduled_confirm_btn.setOnClickListener(view -> {
		    if (TextUtils.isEmpty(selectedDate)){
			    getMainActivity().showMessage(UiHelper.getCachedString(R.string.enterDate));
		    } else if (TextUtils.isEmpty(selectedTime)) {
			    getMainActivity().showMessage(UiHelper.getCachedString(R.string.enterTime));
		    } else {
			    // Action code 1 carries the time first and the date second.
			    getMainActivity().handleAction(1,
					    new Object[]{selectedTime, selectedDate});
			    dismiss();
		    }
	    });
	    closeImageView.setOnClickListener(view -> dismiss());

    }

    /**
     * The string is read by fixed positions: characters 0–3 are the year, 5–6 the month and 8
     * onward the day, so the month needs two digits. For example, "1402/07/15" gives year 1402,
     * month 7 − 1 = 6 and day 15.
     */
    private CalendarModel parseDate(String dateString) {
        CalendarModel cal = new CalendarModel();

        String _year = "", _month = "", _day = "";
        for (int i = 0; i < dateString.length(); i++) {
            if (i <= 3) {
                _year = _year + dateString.charAt(i);
            } else if (i > 4 && i < 7) {
                _month = _month + dateString.charAt(i);
            } else if (i > 7) {
                _day = _day + dateString.charAt(i);
            }
        }

        // The month is decremented to match the zero-based monthOfYear that the picker reports,
        // which onDateSet turns back into a one-based month. Integer.valueOf throws on non-digits,
        // and setupPickers catches that.
        cal.setDate(
                Integer.valueOf(_year),
                Integer.valueOf(_month) - 1,
                Integer.valueOf(_day)
        );

        return cal;
    }

    public MainActivity getMainActivity() {
        // An activity stored by onAttach is preferred; otherwise the context is cast, which throws
        // if it is not a MainActivity.
        return mActivity != null ? mActivity : (MainActivity) getContext();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The @BindView fields are null until this bind, so every step below must run after it.
        unbinder = ButterKnife.bind(this, rootView);

        //read arguments from bundle
        readArguments();

        //setup pickers
        setupPickers();

        //setup listeners
        setupListeners();

        //populate views with values
        populateViews();
    }

    @Override
    public void onDestroy() {
		super.onDestroy();

        // Unbinding nulls the bound view fields.
        unbinder.unbind();

    }

    @Override
    public void onCancel(DialogInterface dialog) {

        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        super.onDismiss(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bottom_sheet_scheduled_travel, container, false);

        return rootView;
    }

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        mActivity = (MainActivity) activity;
	}

	@Override
	public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // The picker's month is zero-based, and single digits are padded with a leading zero. For
        // example, year 1402, monthOfYear 6 and day 5 become "1402/07/05".
        int MONTH = monthOfYear + 1;
        String month;
        String day;
        if (String.valueOf(MONTH).length() == 1) month = "0" + String.valueOf(MONTH);
        else month = String.valueOf(MONTH);
        if (String.valueOf(dayOfMonth).length() == 1) day = "0" + String.valueOf(dayOfMonth);
        else day = String.valueOf(dayOfMonth);

        // The picker is dismissed only for a valid date; otherwise it stays open and
        // reservationMessage is shown.
        if (isDateValid(year, MONTH, dayOfMonth)) {
            dialog.dismiss();
            scheduled_popup_date_picker.setText( year + "/" + month + "/" + day);
            selectedDate = year + "/" + month + "/" + day;
        } else {
            getMainActivity().showMessage(reservationMessage);
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
        String hour;
        String mint;
        // Padding works as in onDateSet: hour 9 and minute 5 become "09:05".
        if (String.valueOf(hourOfDay).length() == 1) hour = "0" + String.valueOf(hourOfDay);
        else hour = String.valueOf(hourOfDay);
        if (String.valueOf(minute).length() == 1) mint = "0" + String.valueOf(minute);
        else mint = String.valueOf(minute);

        if (isTimeValid(hourOfDay, minute)) {
            timePickerDialog.dismiss();
            scheduled_popup_time_picker.setText(hour + ":" + mint);
            selectedTime = hour + ":" + mint;
        } else {
            getMainActivity().showMessage(reservationMessage);
        }
    }

    /**
     * A date is valid when it lies between minDate and maxDate, both ends included. If a time is
     * already chosen and the date equals minDate, that time must also be at or after minTime. With
     * minDate 1402/07/15, minTime 14:30 and selectedTime 14:00, choosing 1402/07/15 fails while
     * 1402/07/16 passes.
     */
    public boolean isDateValid(int y, int m, int d) {
        int startYear = Integer.valueOf(minDate.split("/")[0]);
        int startMonth = Integer.valueOf(minDate.split("/")[1]);
        int startDay = Integer.valueOf(minDate.split("/")[2]);
        int endYear = Integer.valueOf(maxDate.split("/")[0]);
        int endMonth = Integer.valueOf(maxDate.split("/")[1]);
        int endDay = Integer.valueOf(maxDate.split("/")[2]);

        if (isOnOrBefore(y, m, d, endYear, endMonth, endDay) && isOnOrAfter(y, m, d, startYear, startMonth, startDay)){
            if (!selectedTime.equals("")){
                int selectedHour = Integer.valueOf(selectedTime.split(":")[0]);
                int selectedMinute = Integer.valueOf(selectedTime.split(":")[1]);
                int minHour = Integer.valueOf(minTime.split(":")[0]);
                int minMinute = Integer.valueOf(minTime.split(":")[1]);

                // Any date that differs from minDate accepts the chosen time; on minDate itself
                // the hour must be later, or the same with minutes at or past the minimum.
                if (y != startYear || m != startMonth || d != startDay || selectedHour > minHour
                        || (selectedHour == minHour && selectedMinute >= minMinute)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return true;
            }


        } else {
            return false;
        }
    }

    /**
     * The minimum time applies only when the selected date equals minDate.
     * With no date chosen yet, the minimum time always applies.
     */
    public boolean isTimeValid(int cHour, int cMinute) {
        int startMinute = Integer.valueOf(minTime.split(":")[1]);
        int startHour = Integer.valueOf(minTime.split(":")[0]);
        int year = Integer.valueOf(minDate.split("/")[0]);
        int month = Integer.valueOf(minDate.split("/")[1]);
        int day = Integer.valueOf(minDate.split("/")[2]);

        if (!selectedDate.equals("")){
            int sYear = Integer.valueOf(selectedDate.split("/")[0]);
            int sMonth = Integer.valueOf(selectedDate.split("/")[1]);
            int sDay = Integer.valueOf(selectedDate.split("/")[2]);
            // A chosen date other than minDate accepts any time. For example, with minDate
            // 1402/07/15, a selected date of 1402/07/16 allows 00:00.
            if (sYear != year || sMonth != month || sDay != day) return true;
        }


        //if selected date is today so check selected time
        if (cHour > startHour) return true;
        // With minTime 14:30, 15:00 passes on the hour, 14:30 passes on the minute check, and
        // 14:29 falls through to false.
        if (cHour == startHour && cMinute >= startMinute) return true;
        return false;
    }

    /**
     * This compares year, then month, then day, and is inclusive on the day. For example, (1402,
     * 7, 15) against a bound of (1402, 7, 15) is true, and against (1402, 6, 30) it is false.
     */
    public boolean isOnOrBefore(int cy, int cm, int cd, int mMaxYear, int mMaxMonth, int mMaxDay) {
        if (cy < mMaxYear) return true;
        if (cy == mMaxYear) {
            if (cm < mMaxMonth) return true;
            if (cm == mMaxMonth && cd <= mMaxDay) return true;
        }
        return false;
    }

    /**
     * The mirror of isOnOrBefore: the second triple is the lower bound and equal dates pass. For
     * example, (1402, 7, 15) against (1402, 7, 20) is false.
     */
    public boolean isOnOrAfter(int cy, int cm, int cd, int mMaxYear, int mMaxMonth, int mMaxDay) {
        if (cy > mMaxYear) return true;
        if (cy == mMaxYear) {
            if (cm > mMaxMonth) return true;
            if (cm == mMaxMonth && cd >= mMaxDay) return true;
        }
        return false;
    }
}
