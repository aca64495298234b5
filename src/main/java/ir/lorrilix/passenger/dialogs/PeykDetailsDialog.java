/*
 * Collects receiver details for a delivery request: name, phone, address, an optional description
 * and a payment switch. Pressing accept runs validateAndSubmit, which checks the three required
 * fields in a fixed order and hands the values to MainActivity.sendTravelRequest once all are
 * filled. Each required field shows its error in two places, a separate text view and the
 * TextInputLayout error. Text watchers hide both as soon as the field is edited.
 */
package ir.lorrilix.passenger.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.textfield.TextInputLayout;

import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.lorrilix.passenger.utils.CustomeEditText;
import ir.qteam.easytaxi.passenger.R;

public class PeykDetailsDialog extends Dialog {

    private CustomButton acceptButton;
    private CustomeEditText nameInput;
    private CustomeEditText phoneInput;
    private CustomeEditText addressInput;
    private CustomeEditText descriptionInput;
    private BoldTextView costTravelText;
    private SwitchCompat paymentSwitch;
    private TextInputLayout nameLayout;
    private TextInputLayout phoneLayout;
    private TextInputLayout addressLayout;
    private BoldTextView nameError;
    private BoldTextView phoneError;
    private BoldTextView addressError;
    /**
     * Passed in unchanged and forwarded to sendTravelRequest with the entered values.
     */
    boolean paidFlag = false;
    private MainActivity activity;
    /**
     * Inserted into the accept button label when the address has not changed.
     */
    private String costText;


    public PeykDetailsDialog(MainActivity activity, Context context, int costTravel, boolean paidFlag, String costText) {
        // The activity serves as the dialog's context and is kept for the submit call.
        super(activity);

        this.activity = activity;
        this.paidFlag = paidFlag;
        this.costText = costText;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_details_peyk);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(null);
        // Must come after setContentView, since findViewById searches the content view set there.
        this.initViews();
        // The view named for the travel cost is given the receiver-info heading here.
        costTravelText.setText(UiHelper.getCachedString(R.string.reciverInfo));
    }

    /**
     * The else-if chain flags only the first empty field per press. For example, if name and phone
     * are both empty, only the name error appears; after the name is typed, the next press flags
     * the phone. Text that is only whitespace is not equal to "" and passes the check.
     */
    private void validateAndSubmit() {
        if (nameInput.getText().toString().equals("")) {
            nameError.setVisibility(View.VISIBLE);
            nameLayout.setErrorEnabled(true);
            nameLayout.setError(UiHelper.getCachedString(R.string.enterName));
        } else if (phoneInput.getText().toString().equals("")) {
            phoneError.setVisibility(View.VISIBLE);
            phoneLayout.setErrorEnabled(true);
            phoneLayout.setError(UiHelper.getCachedString(R.string.enterPhonenumber));
        } else if (addressInput.getText().toString().equals("")) {
            addressError.setVisibility(View.VISIBLE);
            addressLayout.setErrorEnabled(true);
            addressLayout.setError(UiHelper.getCachedString(R.string.enterAddress));
        } else
            this.activity.sendTravelRequest(nameInput.getText().toString(), phoneInput.getText().toString(), addressInput.getText().toString(), descriptionInput.getText().toString(), paymentSwitch.isChecked(), paidFlag);

    }


    private void initViews() {
        nameInput = findViewById(R.id.peyk_dialog_et_name);
        phoneInput = findViewById(R.id.peyk_dialog_et_phonenumber);
        addressInput = findViewById(R.id.peyk_dialog_et_address);
        descriptionInput = findViewById(R.id.peyk_dialog_et_desc);
        costTravelText = findViewById(R.id.peyk_dialog_tv_cost_travel);
        acceptButton = findViewById(R.id.peyk_dialog_accept_details);
        paymentSwitch = findViewById(R.id.peyk_dialog_switch_peyment);
        nameLayout = findViewById(R.id.firstNameInputLayout);
        phoneLayout = findViewById(R.id.phoneNumberInputLayout);
        addressLayout = findViewById(R.id.addressInputLayout);
        nameError = findViewById(R.id.errorFirstnameTextView);
        addressError = findViewById(R.id.errorAddressTextView);
        phoneError = findViewById(R.id.errorPhonenumberTextView);
        // A changed address gives the final reserve label; otherwise costText is substituted into
        // the request string's format.
        if (activity.addressChanged) {
            acceptButton.setText(UiHelper.getCachedString(R.string.finalAcceptReserve));
        } else
            acceptButton.setText(String.format(UiHelper.getCachedString(R.string.request), costText));
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                validateAndSubmit();
            }
        });
        // Runs last, after every input and error view has been looked up.
        addTextWatchers();

    }

    /**
     * Adds text watchers to input fields to reset error states on text change.
     */
    private void addTextWatchers() {
        nameInput.addTextChangedListener(new TextWatcher() {
            // Fires on any edit, even one that empties the field again. The error then stays
            // hidden until the next accept press checks again.
            public void afterTextChanged(Editable s) {
                nameError.setVisibility(View.GONE);
                // Disabling the layout error also removes the message set in validateAndSubmit.
                nameLayout.setErrorEnabled(false); // Del Error
            }

            // Only afterTextChanged does any work in each watcher.
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                phoneError.setVisibility(View.GONE);
                phoneLayout.setErrorEnabled(false); // Del Error
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        addressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                addressError.setVisibility(View.GONE);
                addressLayout.setErrorEnabled(false); // Del Error
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

    }


}
