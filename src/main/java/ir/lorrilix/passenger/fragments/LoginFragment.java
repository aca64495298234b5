/*
 * Shows a phone-number login form inside the Intro activity and passes the trimmed number to the
 * presenter when the login button is tapped. The presenter answers through the LoginView
 * callbacks. Each callback clears the loading state, then shows an error or replaces this fragment
 * through the host's replaceFragment. The loading flag is shared by the click handler and these
 * callbacks, so a second tap is ignored until a callback resets it. Dependencies are injected in
 * onAttach, and views are bound and listeners attached in onActivityCreated, after onCreateView
 * has stored rootView.
 */
package ir.lorrilix.passenger.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;

import androidx.core.content.ContextCompat;

import app.mvp.contract.LoginContract;
import app.mvp.view.LoginView;
import app.client.core.mvp.fragment.MvpFragment;
import app.api.ApiService;
import app.di.component.LoginInjectorImpl;
import app.di.module.LoginFragmentModule;
import app.preferences.AppPreferences;

import ir.lorrilix.passenger.activities.Intro;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BoldEditText;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.qteam.easytaxi.passenger.R;

/**
 * A fragment in which the user enters a phone number to log in<br>
 * this fragment loads into {@link Intro} activity<br>
 *
 * @see Intro
 */
public class LoginFragment extends MvpFragment<Intro, LoginContract> implements LoginView {

    @BindView(R.id.phoneNumberEditText)
    BoldEditText phoneNumberEditText;
    @BindView(R.id.phoneNumberInputLayout)
    TextInputLayout TextInputLayout;
    @BindView(R.id.loginButton)
    FrameLayout loginButton;
    @BindView(R.id.progressBar)
    RadialProgressView progressView;
    @BindView(R.id.loginTextRelativeLayout)
    RelativeLayout loginTextRelativeLayout;
    @BindView(R.id.backImageView)
    AppCompatImageView backImageView;
    @BindView(R.id.errorTextView)
    BoldTextView errorTextView;
    ApiService dataProvider;

    /**
     * Read in onResume, and nothing in this class assigns it, so it must be set before then, as by
     * the injection in onAttach.
     */
    AppPreferences userPrefs;
    /**
     * View object of fragment layout
     */
    private View rootView;
    /**
     * True while a login request is in progress
     */
    private boolean loading = false;

    /**
     * Only inflates and keeps the root view; binding waits for onActivityCreated, which needs
     * rootView to be set here first.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.login_layout, container, false);
        return rootView;
    }

    /**
     * This method setup all views listeners
     */
    private void setupListeners() {
        // Returns early while a request is running; loading is set before the presenter call, so
        // only a presenter callback can unlock the button again.
        loginButton.setOnClickListener((view) -> {
            if (loading)
                return;
            if (getHostActivity() != null) {
                getHostActivity().runOnUiThread(() -> {
                    try {
                        setLoading(true);
                        if (getPresenter() != null) {
                            // The text is trimmed, so " 123 " is sent as "123"; an empty field is
                            // still submitted, because the empty check below only changes the
                            // button background.
                            getPresenter().submitPhone(phoneNumberEditText.getText().toString().trim());
                        }
                    } catch (Exception e) {
                    }
                });

            }
        });

        // The hint is the digit pattern passed through UiHelper.toPersianDigits before display.
        TextInputLayout.setHint(UiHelper.toPersianDigits("912*******"));

        // Any edit hides the error that showError displayed and picks the button background from
        // whether the trimmed text is empty, so "   " counts as empty.
        phoneNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (errorTextView != null) {
                        errorTextView.setVisibility(View.GONE);
                    }

                    if (TextInputLayout != null) {
                        TextInputLayout.setErrorEnabled(false);
                    }

                    if (loginButton != null) {
                        if (phoneNumberEditText.getText().toString().trim().equals("")) {
                            loginButton.setBackground(ContextCompat.getDrawable(getHostActivity(), R.drawable.continue_btn_inactive));
                        } else {
                            loginButton.setBackground(ContextCompat.getDrawable(getHostActivity(), R.drawable.register_btn_selector));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        // The back arrow does the same as the system back key of the host activity.
        backImageView.setOnClickListener((view) -> {
            if (getHostActivity() != null) {
                getHostActivity().onBackPressed();
            }
        });

    }

    /**
     * This method call {@link Intro}#replaceFragment to open VerificationCodeFragment
     */
    private void openVerificationCode() {
        // The host is null once the fragment is detached, and then nothing happens.
        if (getHostActivity() != null) {
            getHostActivity().replaceFragment(new VerificationCodeFragment(), "verification_code_fragment");
        }
    }

    /**
     * this method used to set loading state<br>
     * if passing parameter to it is true, it will shows the progress loading view<br>
     * else it will hide progress loading view<br>
     *
     * @param state The state of fragment, true shows progress view, false hide it
     */
    private void setLoading(boolean state) {
        // Toggles the spinner and the button label as a pair, so exactly one of them is visible;
        // exceptions are caught and ignored.
        try {
            this.loading = state;
            if (state) {
                progressView.setVisibility(View.VISIBLE);
                loginTextRelativeLayout.setVisibility(View.GONE);
            } else {
                progressView.setVisibility(View.GONE);
                loginTextRelativeLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception exc) {
        }
    }

    /**
     * Builds the injector from a module that wraps this fragment and from the app-wide component,
     * then injects; onAttach runs before onCreateView and onResume, so injected fields are ready
     * by then.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        LoginInjectorImpl.Builder builder = LoginInjectorImpl.builder();
        builder.setModule(new LoginFragmentModule(this));
        builder.setAppComponent(App.getApp(activity).appComponent);
        builder.build().inject(this);
    }

    /**
     * The message goes into errorTextView, while the input layout only gets its error state turned
     * on with an empty error text.
     */
    @Override
    public void showError(String message) {
        try {
            setLoading(false);
            errorTextView.setVisibility(View.VISIBLE);
            errorTextView.setText(message);
            if (TextInputLayout != null) {
                TextInputLayout.setErrorEnabled(true);
            }
            TextInputLayout.setError("");
        } catch (Exception e) {
        }
    }

    /**
     * Unlocks the form and swaps to the registration fragment under the tag "register_fragment";
     * the message argument is not shown.
     */
    @Override
    public void onPhoneNotRegistered(String message) {
        try {
            setLoading(false);
            if (getHostActivity() != null) {
                getHostActivity().replaceFragment(new RegisterPhoneNumberFragment(), "register_fragment");
            }
        } catch (Exception e) {
        }
    }

    /**
     * setLoading has its own try block, so openVerificationCode still runs if it throws.
     */
    @Override
    public void onCodeSent() {
        try {
            setLoading(false);
        } catch (Exception exc) {
        }
        openVerificationCode();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Every time the fragment stops, it asks the host to pop the back stack before the base onStop
     * runs.
     */
    @Override
    public void onStop() {
        try {
            if (getHostActivity() != null) {
                getHostActivity().popBackStackSafely();
            }
        } catch (Exception e) {
        }
        super.onStop();
    }

    /**
     * If a phone number was stored for the code step, it is put back into the field and the button
     * is shown as active.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {

            if (userPrefs.getPhoneNumberEnteredForCode() != null) {
                phoneNumberEditText.setText(userPrefs.getPhoneNumberEnteredForCode());
                loginButton.setBackground(ContextCompat.getDrawable(getHostActivity(), R.drawable.register_btn_selector));
            }

        } catch (Exception e) {
        }
    }

    /**
     * Binds first, hands the unbinder to the base class through setUnbinder, and only then
     * attaches listeners, since setupListeners uses the bound fields.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUnbinder(ButterKnife.bind(this, rootView));
        setupListeners();
    }
}
