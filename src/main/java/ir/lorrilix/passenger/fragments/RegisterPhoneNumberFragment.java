/*
 * Collects a new passenger's first and last name, gender, email and invite code after the phone
 * number step, and hands them to the presenter for validation. Injection in onAttach fills the
 * preferences and API fields, onCreateView inflates the layout, and onActivityCreated binds the
 * views, shows the stored phone number and terms row, then wires the listeners. Pressing register
 * sets a loading flag that blocks further presses until a view callback clears it. On success the
 * host activity swaps in the verification code screen; on a field error the matching inline error
 * is shown instead.
 */
package ir.lorrilix.passenger.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;

import androidx.core.content.ContextCompat;

import app.mvp.contract.RegisterContract;
import app.client.core.mvp.fragment.MvpFragment;
import app.mvp.view.RegisterPhoneNumberView;
import app.di.component.RegisterPhoneNumberComponent;
import app.di.module.RegisterPhoneNumberModule;
import app.preferences.AppPreferences;
import app.api.ApiService;

import ir.lorrilix.passenger.activities.Intro;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.CustomeEditText;
import ir.qteam.easytaxi.passenger.R;

public class RegisterPhoneNumberFragment extends MvpFragment<Intro,RegisterContract> implements RegisterPhoneNumberView{

   private View rootView;

    @BindView(R.id.firstNameInputLayout)
    TextInputLayout firstNameInputLayout;

    @BindView(R.id.firstNameEditText)
    CustomeEditText firstNameEditText;

    @BindView(R.id.errorFirstnameTextView)
    BoldTextView errorFirstnameTextView;

    @BindView(R.id.lastNameInputLayout)
    TextInputLayout lastNameInputLayout;

    @BindView(R.id.lastNameEditText)
    CustomeEditText lastNameEditText;

    @BindView(R.id.errorLastnameTextView)
    BoldTextView errorLastnameTextView;

    @BindView(R.id.emailInputLayout)
    TextInputLayout emailInputLayout;

    @BindView(R.id.emailEditText)
    CustomeEditText emailEditText;

    @BindView(R.id.erroremailTextView)
    BoldTextView erroremailTextView;

    @BindView(R.id.registerButton)
    FrameLayout registerButton;

    @BindView(R.id.backImageView)
    AppCompatImageView backImageView;

    @BindView(R.id.registerTextRelativeLayout)
    public RelativeLayout registerTextRelativeLayout;

    @BindView(R.id.progressBar)
    RadialProgressView progressView;

    @BindView(R.id.manSexBtn)
    FrameLayout manSexBtn;

    @BindView(R.id.womanSexBtn)
    FrameLayout womanSexBtn;

    @BindView(R.id.phoneNumberTextView)
    BoldTextView phoneNumberTextView;

    @BindView(R.id.temsLinkLayout)
    RelativeLayout temsLinkLayout;

    @BindView(R.id.inviteCodeInputLayout)
    TextInputLayout inviteCodeInputLayout;

    @BindView(R.id.inviteCodeEditText)
    CustomeEditText inviteCodeEditText;

    @BindView(R.id.errorInviteCodeTextView)
    BoldTextView errorInviteCodeTextView;

    @Inject
    ApiService helper;

    @Inject
    AppPreferences registrationData;

    /**
     * True from a register press until showMessage, a field error callback or onRegisterSuccess
     * ends it; the register click checks it first so repeated taps are dropped while a request is
     * pending.
     */
    private boolean isLoading = false;
    /**
     * Stays empty until a gender button is tapped, then holds "male" or "female"; it goes to the
     * presenter as it stands, so registering without a tap sends the empty value.
     */
    private String gender ="";


    @Override
    public void onAttach(Activity aContext) {
        super.onAttach(aContext);
        // onActivityCreated reads registrationData, so this injection must already have run by then.
        RegisterPhoneNumberComponent.Builder builder = RegisterPhoneNumberComponent.builder();
        builder.module(new RegisterPhoneNumberModule(this));
        builder.appComponent(App.getApp(aContext).appComponent);
        builder.build().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.register_layout, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound here, before the code below touches any of them; the returned
        // unbinder is handed to the base class.
        setUnbinder(ButterKnife.bind(this, rootView));

        // The terms row is made visible only when a terms link is stored; otherwise it keeps the
        // visibility given in the layout.
        if (!registrationData.getTermsLink().equalsIgnoreCase("")) {
            temsLinkLayout.setVisibility(View.VISIBLE);
        }


        // The number shown is the one stored in preferences at the earlier step, not one typed on
        // this screen.
        phoneNumberTextView.setText(UiHelper.getCachedString(R.string.registerBy) + " " +
                registrationData.getPhoneNumberEnteredForCode());

        setupListeners();

    }


    /**
     * Only changes how the button looks, not whether it accepts clicks. It uses raw lengths
     * without trimming, so first name "A" with last name " " already gives the active background,
     * while an empty last name gives the inactive one.
     */
    private void updateRegisterButton(){
        if(firstNameEditText.getText().length()>0 && lastNameEditText.getText().length()>0){
            registerButton.setBackground(ContextCompat.getDrawable(getHostActivity(), R.drawable.register_btn_selector));

        }
        else{
            registerButton.setBackground(ContextCompat.getDrawable(getHostActivity(), R.drawable.continue_btn_inactive));
        }
    }
    private void setupListeners() {

        manSexBtn.setOnClickListener(v->{
            setGender("male");
        });
        womanSexBtn.setOnClickListener(v->{
            setGender("female");
        });

       registerButton.setOnClickListener(v->{

           if(isLoading)
               return;

           // Loading is set before the connectivity check so the spinner appears at once; on the
           // no-connection path showMessage clears it again.
           setLoading(true);

           if (getHostActivity() != null) {
               // The click handler already runs on the UI thread, so runOnUiThread runs this block
               // straight away instead of posting it.
               getHostActivity().runOnUiThread(()->{
                   if (!App.getInstance().getNetworkMonitor().isConnected()) {

                       //inform user has no internet
                       showMessage(getResources().getString(R.string.err_internet_no_connection));
                       return;
                   } else {
                       try {
                           if (getPresenter() != null) {
                               // Phone number comes from preferences; the text fields are trimmed
                               // before sending, gender is passed untouched.
                               getPresenter().validateRegistration(registrationData.getPhoneNumberEnteredForCode(),
                                       inviteCodeEditText.getText().toString().trim(),
                                       firstNameEditText.getText().toString().trim(),
                                       lastNameEditText.getText().toString().trim(),
                                       gender,
                                       emailEditText.getText().toString().trim());
                           }
                       } catch (Exception ignore) {
                       }
                   }
               });
               }

       });

        // Goes through the host activity's back handling, the same path the system back key takes;
        // it assumes the host is an Intro.
        backImageView.setOnClickListener(v->{
            ((Intro) getHostActivity()).onBackPressed();
        });

        firstNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the inline error that showFirstNameError put up and re-evaluates
                // the register button's look.
                errorFirstnameTextView.setVisibility(View.GONE);
                firstNameInputLayout.setErrorEnabled(false);
                updateRegisterButton();
            }
        });

        lastNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                errorLastnameTextView.setVisibility(View.GONE);
                lastNameInputLayout.setErrorEnabled(false);
                // Same as for the first name, since the button's look depends on both name fields.
                updateRegisterButton();

            }
        });

        emailEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Email edits only clear the error; email plays no part in the register button's
                // look.
                erroremailTextView.setVisibility(View.GONE);
                emailInputLayout.setErrorEnabled(false);
            }
        });


        temsLinkLayout.setOnClickListener(v -> {
            String url = registrationData.getTermsLink();
            // A tap with no stored link does nothing; otherwise the link is opened with a view
            // intent so another app can show it.
            if (registrationData.getTermsLink().equals(""))
                return;

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        });



    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // Asks the host to pop its back stack whenever this fragment stops; any exception is
        // dropped so the superclass stop still runs.
        try {
            getHostActivity().popBackStackSafely();
        } catch (Exception ignore) {
        }
        super.onStop();
    }

    /**
     * Replaces this screen with the verification code fragment under its tag; skipped when there
     * is no longer a host activity.
     */
    private void openVerificationCode(){
        if(getHostActivity()!=null) {
            getHostActivity().replaceFragment(new VerificationCodeFragment(), "verification_code_fragment");

        }
    }

    private void setGender(String gender){
        this.gender = gender;
        // Any value other than "male", ignoring case, highlights the woman button instead.
        boolean isMan = gender.equalsIgnoreCase("male")?true:false;
        try {
            if(isMan){
                manSexBtn.setBackgroundResource(R.drawable.itemactivebg);
                // The cast relies on the active background resource inflating to a
                // GradientDrawable; stroke and fill are then set on that drawable.
                GradientDrawable shape = (GradientDrawable) manSexBtn.getBackground();
                shape.setStroke(UiHelper.dpToPx(1.0F), getResources().getColor(R.color.secondaryColor));
                int color = getResources().getColor(R.color.secondaryColor);
                // Keeps the secondary colour's red, green and blue but sets alpha to 19 of 255,
                // about 7 percent, giving a faint tint inside the 1 dp outline.
                color = Color.argb(19, Color.red(color), Color.green(color), Color.blue(color));
                shape.setColor(color);
                manSexBtn.setBackground(shape);
                womanSexBtn.setBackgroundResource(R.drawable.iteminactivebg);

            }
            else{
                manSexBtn.setBackgroundResource(R.drawable.iteminactivebg);
                womanSexBtn.setBackgroundResource(R.drawable.itemactivebg);
                GradientDrawable shape = (GradientDrawable) womanSexBtn.getBackground();
                shape.setStroke(UiHelper.dpToPx(1.0F), getResources().getColor(R.color.secondaryColor));
                int color = getResources().getColor(R.color.secondaryColor);
                color = Color.argb(19, Color.red(color), Color.green(color), Color.blue(color));
                shape.setColor(color);
                womanSexBtn.setBackground(shape);

            }
        }
        catch (Exception ignore){

        }
    }

    /**
     * Swaps the register label for the spinner while loading and back afterwards; the flag is
     * stored first so it changes even if a view access throws.
     */
    private void setLoading(boolean isLoading){
        try {
            this.isLoading = isLoading;
            if(isLoading){
                progressView.setVisibility(View.VISIBLE);
                registerTextRelativeLayout.setVisibility(View.GONE);
            }
            else{
                progressView.setVisibility(View.GONE);
                registerTextRelativeLayout.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception ignore){
        }
    }

    @Override
    public void showMessage(String message) {
       try {

        setLoading(false);
        }
        catch (Exception ignore){

        }

        App.getInstance().showToast(message,getHostActivity());
    }

    @Override
    public void showFirstNameError(String message) {
        // Each field error ends loading and writes the message both to the separate error text and
        // to the input layout's own error; the matching text watcher hides both on the next edit.
        setLoading(false);
        errorFirstnameTextView.setVisibility(View.VISIBLE);
        errorFirstnameTextView.setText(message);
        firstNameInputLayout.setErrorEnabled(true);
        firstNameInputLayout.setError(message);
        }

    @Override
    public void showLastNameError(String message) {
        setLoading(false);
        errorLastnameTextView.setVisibility(View.VISIBLE);
        errorLastnameTextView.setText(message);
        lastNameInputLayout.setErrorEnabled(true);
        lastNameInputLayout.setError(message);

   }

    @Override
    public void showEmailError(String message) {
        setLoading(false);
        erroremailTextView.setVisibility(View.VISIBLE);
        erroremailTextView.setText(message);
        emailInputLayout.setErrorEnabled(true);
        emailInputLayout.setError(message);
    }

    @Override
    public void onRegisterSuccess() {
       try {
            setLoading(false);
        }
        catch (Exception ignore){

        }
        // Loading is cleared before switching screens so the button is back to normal if this
        // screen is shown again.
        openVerificationCode();
    }

}
