/*
 * Runs the four-digit verification-code screen of the Intro flow. After the views are bound,
 * onViewReady starts a two-minute resend countdown. initListeners wires the four single-digit
 * boxes so that each entry moves focus forward, and once all four hold a digit the phone number
 * and code go to the presenter's verifyCode. Results come back through the VerificationView
 * callbacks: showError and showNoConnection restore the input and show a message, onCodeResent
 * restarts the countdown, and onVerificationSuccess stores the returned profile and opens
 * MainActivity. onAttach builds a VerificationCodeComponent and injects this fragment, and the
 * listeners read userData, so userData has to be set before they fire.
 */
package ir.lorrilix.passenger.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.mvp.presenter.MainPresenter;
import app.mvp.view.VerificationView;
import app.client.core.mvp.fragment.MvpFragment;
import app.api.ApiService;
import app.di.component.VerificationCodeComponent;
import app.di.module.VerificationCodeFragmentModule;
import app.preferences.AppPreferences;

import ir.lorrilix.passenger.activities.Intro;
import ir.lorrilix.passenger.activities.MainActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.CustomeEditText;
import ir.qteam.easytaxi.passenger.R;

/**
 * The host is an Intro activity, and calls go to a MainPresenter obtained through getPresenter.
 * The presenter may be null and is checked before each call.
 */
public class VerificationCodeFragment extends MvpFragment<Intro, MainPresenter> implements VerificationView {

    @BindView(R.id.sendCodeToTextView)
    BoldTextView sendCodeToTextView;
    @BindView(R.id.verificationCodeLinearLayout)
    LinearLayout verificationCodeLinearLayout;
    @BindView(R.id.num1EditText)
    CustomeEditText num1EditText;
    @BindView(R.id.num2EditText)
    CustomeEditText num2EditText;
    @BindView(R.id.num3EditText)
    CustomeEditText num3EditText;
    @BindView(R.id.num4EditText)
    CustomeEditText num4EditText;
    @BindView(R.id.codeWrongTextView)
    BoldTextView codeWrongTextView;
    @BindView(R.id.counterTextView)
    BoldTextView counterTextView;
    @BindView(R.id.progressBar)
    RadialProgressView progressBar;
    @BindView(R.id.reSendCodeButton)
    FrameLayout reSendCodeButton;
    @BindView(R.id.resendTextView)
    BoldTextView resendTextView;
    @BindView(R.id.resendProgressBar)
    RadialProgressView resendProgressBar;
    @BindView(R.id.backImageView)
    AppCompatImageView backImageView;

    ApiService dataManager;
    /**
     * Holds the phone number the code was sent to, which every verify and resend reads. It is set
     * through VerificationCodeFragmentInjector.setDataManager. onVerificationSuccess writes to its
     * own userData parameter, not to this field.
     */
    AppPreferences userData;

    /**
     * The inflated layout kept from onCreateView so that onActivityCreated can bind views against
     * it. ButterKnife binding needs it to be non-null.
     */
    private View rootView;
    /**
     * The running countdown, or null once it has been cancelled in the resend click or onStop. It
     * is kept so that those paths and a successful verification can stop it from touching views
     * again.
     */
    private CountDownTimer resendTimer;
    /**
     * Blocks repeat resend taps. The click sets it, and onViewReady, showError and
     * showNoConnection clear it again.
     */
    private boolean resending = false;

    /**
     * Wires the digit boxes and both buttons. It is called from onActivityCreated after binding,
     * because every field it touches is a bound view and is null before that.
     */
    private void initListeners() {

        num1EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Completeness is checked on every change before focus moves on, so filling the
                // last missing box anywhere submits the code.
                verifyCodeIfComplete();

                // Focus moves to the next box only when this one holds exactly one character.
                // Clearing the box leaves focus where it is.
                if (num1EditText.getText().toString().length() == 1)     //size as per your requirement
                {
                    num2EditText.requestFocus();
                }

            }
        });


        num2EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                verifyCodeIfComplete();
                // Same forward step, from the second box to the third.
                if (num2EditText.getText().toString().length() == 1)     //size as per your requirement
                {
                    num3EditText.requestFocus();
                }
            }
        });


        num3EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                verifyCodeIfComplete();
                // Same forward step, from the third box to the fourth.
                if (num3EditText.getText().length() == 1)     //size as per your requirement
                {
                    num4EditText.requestFocus();
                }

            }
        });

        num4EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The last box only triggers the completeness check, because there is no next box
                // to focus.
                verifyCodeIfComplete();

            }
        });

        reSendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // While a resend is pending, further taps are ignored until onViewReady, showError
                // or showNoConnection clears the flag.
                if (resending)
                    return;

                // The flag is set and the label is swapped for its spinner before the request, so
                // a second tap in the meantime returns early.
                setResending(true);
                // The old countdown is cancelled so it stops updating the counter and never fires
                // onFinish. A fresh countdown starts when onCodeResent reaches onViewReady.
                try {
                    if (resendTimer != null) {
                        resendTimer.cancel();
                        resendTimer = null;
                    }
                } catch (Exception ex) {
                }
                // Resend sends the stored number without the 98 prefix that verification adds. A
                // leading 0 is dropped and any other number goes as it is, so 0123456789 is sent
                // as 123456789.
                if (getPresenter() != null)
                    if (!userData.getPhoneNumberEnteredForCode().substring(0, 1).equals("0"))
                    {
                        getPresenter().resendCode(userData.getPhoneNumberEnteredForCode());
                    }
                    else
                    {
                        getPresenter().resendCode(userData.getPhoneNumberEnteredForCode().substring(1));
                    }
            }
        });

        // Back goes through the activity's own back handling, so the fragment leaves the same way
        // as with the system back key.
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDrawerActivity().onBackPressed();
            }
        });

    }

    /**
     * Submits only when each of the four boxes holds exactly one character. With any box empty it
     * does nothing, so partial input never reaches the presenter.
     */
    private void verifyCodeIfComplete() {
        if (num1EditText.getText().length() == 1 &&
                num2EditText.getText().length() == 1 &&
                num3EditText.getText().length() == 1 &&
                num4EditText.getText().length() == 1) {
            // The code is the first character of each box in order. The leading string literal
            // makes the plus signs join text instead of adding char values, so boxes 1, 2, 3, 4
            // give "1234".
            final String code = "" + num1EditText.getText().toString().charAt(0) +
                    num2EditText.getText().toString().charAt(0) +
                    num3EditText.getText().toString().charAt(0) +
                    num4EditText.getText().toString().charAt(0);
            try {
                // The request is posted to the host activity's UI thread, and only while the
                // fragment still has a host.
                if (getDrawerActivity() != null) {
                    getDrawerActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When offline, the spinner is never shown. The error text appears
                            // instead and the digits stay as typed.
                            if (App.getInstance().getNetworkMonitor().isNetworkConnected()) {
                                showProgress(true);
                                // The number is sent with the 98 prefix and without its leading zero
                                if (!userData.getPhoneNumberEnteredForCode().substring(0, 1).equals("0"))
                                {
                                    // For a stored 123456789 this sends 98123456789.
                                    final String number = "98" + userData.getPhoneNumberEnteredForCode();
                                    if(getPresenter() != null)
                                        getPresenter().verifyCode(number, code);
                                }
                                else
                                {
                                    // For a stored 0123456789 the leading zero is cut first, so
                                    // this sends the same 98123456789 as the unprefixed case.
                                    final String number = "98" + userData.getPhoneNumberEnteredForCode().substring(1);
                                    if(getPresenter() != null)
                                        getPresenter().verifyCode(number, code);
                                }

                            } else
                                showNoConnection();
                        }
                    });
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Builds and starts a new countdown and stores it in resendTimer, overwriting the earlier
     * reference. The resend click cancels the old timer before onCodeResent leads back here.
     */
    private void startCountdown() {
        // 2 * 60 * 1000 = 120000 ms in total, ticking every 1000 ms.
        resendTimer = new CountDownTimer(2 * 60 * 1000, 1000) {

            @Override
            public void onTick(final long millisUntilFinished) {
                // Each tick also keeps the counter visible and the resend button hidden, so
                // restarting the timer swaps the two views back without extra code.
                try {
                    counterTextView.setVisibility(View.VISIBLE);
                    reSendCodeButton.setVisibility(View.GONE);
                    // Splits the remaining time into whole minutes and seconds and pads each to
                    // two digits. For example, 75000 ms gives 1 and 15, shown as 01:15 followed by
                    // the suffix string, and 65000 ms gives 01:05.
                    String minutes = String.valueOf(millisUntilFinished / 1000 / 60);
                    String seconds = String.valueOf((millisUntilFinished / 1000) % 60);
                    if (minutes.length() == 1)
                        minutes = "0" + minutes;
                    if (seconds.length() == 1)
                        seconds = "0" + seconds;
                    String s = minutes + ":" + seconds + UiHelper.getCachedString(R.string.remaineResendCodeVerification);
                    if (counterTextView != null)
                        counterTextView.setText(s);
                } catch (Exception e) {
                }
            }

            // When time runs out, the counter gets a fixed time literal plus the same suffix. Then
            // the resend button takes the counter's place.
            @Override
            public void onFinish() {
                try {
                    if (counterTextView != null)
                        counterTextView.setText("۰۰:۰۰" + UiHelper.getCachedString(R.string.remaineResendCodeVerification));
                    reSendCodeButton.setVisibility(View.VISIBLE);
                    counterTextView.setVisibility(View.GONE);
                } catch (NullPointerException e) {
                }

            }
        };

        try {
            resendTimer.start();
        } catch (Exception e) {
        }
    }

    /**
     * Switches between the waiting state and the input state. Showing progress makes the digit row
     * INVISIBLE, which keeps its space in the layout, and hides the error text. Hiding progress
     * brings the row back but leaves the error text alone, so callers set that text themselves.
     */
    private void showProgress(boolean show) {
        try {
            if (show) {
                progressBar.setVisibility(View.VISIBLE);
                verificationCodeLinearLayout.setVisibility(View.INVISIBLE);
                codeWrongTextView.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.GONE);
                verificationCodeLinearLayout.setVisibility(View.VISIBLE);

            }
        } catch (Exception ex) {
        }
    }

    /**
     * Restores the input state, re-enables resend and shows the no-connection message.
     * verifyCodeIfComplete calls it when offline, and it is also part of VerificationView.
     */
    @Override
    public void showNoConnection() {
        try {
            showProgress(false);
            setResending(false);
            // The error view is null-checked because this may run after unbind has cleared the
            // fields.
            if (codeWrongTextView != null) {
                codeWrongTextView.setVisibility(View.VISIBLE);
                codeWrongTextView.setText(getContext().getString(R.string.err_internet_no_connection));
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Shows the given message under the digits and re-enables resend. It also tints all four boxes
     * with the error color.
     */
    @Override
    public void showError(String message) {
        try {
            showProgress(false);
            setResending(false);
            codeWrongTextView.setVisibility(View.VISIBLE);
            codeWrongTextView.setText(message);
            // setBackgroundTintList exists on View only from API 21, hence the version check.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                num1EditText.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.error));
                num2EditText.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.error));
                num3EditText.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.error));
                num4EditText.setBackgroundTintList(getActivity().getResources().getColorStateList(R.color.error));
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Cancels the countdown so that no tick touches views after the screen stops, then asks the
     * activity to pop its back stack. Both steps sit inside one try, so a missing host or a failed
     * pop cannot skip super.onStop.
     */
    @Override
    public void onStop() {
        try {
            if (resendTimer != null) {
                resendTimer.cancel();
                resendTimer = null;
            }
            if (getDrawerActivity() != null)
                getDrawerActivity().popBackStackSafely();
        } catch (Exception ex) {
        }
        super.onStop();
    }

    /**
     * Reuses the onStop cleanup before the view is torn down, which also calls super.onStop from
     * here.
     */
    @Override
    public void onDestroyView() {
        onStop();
        super.onDestroyView();
    }

    /**
     * Clears the resend flag and spinner, then starts a new countdown. It runs from
     * onActivityCreated and, through onCodeResent, after each accepted resend.
     */
    @Override
    public void onViewReady() {
        setResending(false);
        startCountdown();
    }

    /**
     * A resend was accepted: same reset as onViewReady.
     */
    @Override
    public void onCodeResent() {
        onViewReady();
    }

    /**
     * Binding happens here, after onCreateView has stored rootView. The order is bind,
     * onViewReady, header text, listeners, because each later step uses bound views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUnbinder(ButterKnife.bind(this, rootView));
        onViewReady();
        try {
            // Fills the sendVerificationCode1 format string with the stored phone number as
            // entered, without the 98 prefix. A failure here only leaves the header text unset.
            String sendedTo = String.format(UiHelper.getCachedString(R.string.sendVerificationCode1), userData.getPhoneNumberEnteredForCode());
            sendCodeToTextView.setText(sendedTo);
        } catch (Exception ex) {

        }
        initListeners();
    }

    /**
     * Copies the returned profile into the userData parameter, which shadows the field of the same
     * name, sets the login state to 2, and replaces the host with MainActivity.
     */
    @Override
    public void onVerificationSuccess(AppPreferences userData, String referralCode, String firstName, String lastName, String address, String email, String photoUrl, String token, String userId, int notificationSound, int balance, String supportPhone) {
        showProgress(false);
        // The countdown is cancelled so it cannot update views during the switch. Unlike onStop,
        // this leaves the reference in resendTimer.
        try {
            if (resendTimer != null)
                resendTimer.cancel();
        } catch (Exception ex) {
        }
        userData.setLoginState(2);
        userData.setFirstName(firstName);
        userData.setLastName(lastName);
        userData.setAddress(address);
        userData.setEmail(email);
        userData.setPhotoUrl(photoUrl);
        userData.setBalance(balance);
        userData.setToken(token);
        userData.setUserId(userId);
        userData.setSupportPhone(supportPhone);
        userData.setReferralCode(referralCode);
        userData.setNotificationSound(notificationSound);

        // Finishing the host after starting MainActivity removes the Intro activity from back
        // navigation.
        if(this.getDrawerActivity() != null){
            this.getDrawerActivity().startActivity(new Intent(this.getDrawerActivity(), MainActivity.class));
            this.getDrawerActivity().finish();
        }
    }

    /**
     * Keeps the flag and the resend button's contents in step: while resending, the spinner shows
     * instead of the label. The flag is assigned before any view call, so it changes even when the
     * views are unbound and the rest throws.
     */
    private void setResending(boolean resending) {
        try {
            this.resending = resending;
            resendProgressBar.setVisibility(resending ? View.VISIBLE : View.GONE);
            resendTextView.setVisibility(resending ? View.GONE : View.VISIBLE);
        } catch (Exception ex) {
        }
    }

    /**
     * Builds the component from the application component and this fragment's module, then injects
     * this fragment. This happens on attach, before onCreateView and onActivityCreated run.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        VerificationCodeComponent.builder()
                .setModule(new VerificationCodeFragmentModule(this))
                .setApplicationComponent(App.getApp(activity).appComponent)
                .build()
                .inject(this);
    }

    @Override public View onCreateView(LayoutInflater layoutInflater, ViewGroup view, Bundle savedInstance)
    {
        // Inflates without attaching to the container and keeps the root for binding in
        // onActivityCreated.
        this.rootView = layoutInflater.inflate(ir.qteam.easytaxi.passenger.R.layout.verification_code_layout, view, false);
        return this.rootView;
    }
}
