/*
 * Shows the passenger's profile form (first name, last name, email and gender, plus optional city
 * and language rows), fills it from AppPreferences and sends edits through EditInfoPresenter. The
 * lifecycle drives setup: onAttach injects the presenter and preferences, and onCreateView
 * inflates the layout. onActivityCreated then binds the views, fills them and wires the listeners,
 * in that order. Saving is a round trip: the confirm button calls presenter.updateUserInfo, and
 * the saving state ends only when one of the show...Error methods or onProfileUpdated is called
 * later. applyUserInfo stores a chosen ServiceArea as the city and then reloads support info.
 */
package ir.lorrilix.passenger.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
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
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import app.config.locale.Languages;
import app.api.ResponseCallback;
import app.di.component.EditInfoInjectorImpl;
import app.di.module.EditInfoFragmentModule;
import app.model.ServiceArea;
import app.preferences.AppPreferences;
import app.presenter.EditInfoPresenter;

import ir.lorrilix.passenger.Controllers.SelectCityDialog;
import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.RadialProgressView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.CustomeEditText;
import ir.lorrilix.passenger.utils.SlideFragment;

public class EditInfoFragment extends SlideFragment {
    @BindView(ir.qteam.easytaxi.passenger.R.id.firstNameInputLayout)
    TextInputLayout firstNameInputLayout;
    @BindView(ir.qteam.easytaxi.passenger.R.id.firstnameEdittext)
    CustomeEditText firstnameEdittext;
    @BindView(ir.qteam.easytaxi.passenger.R.id.errorFirstnameTextView)
    BoldTextView errorFirstnameTextView;
    @BindView(ir.qteam.easytaxi.passenger.R.id.lastNameInputLayout)
    TextInputLayout lastNameInputLayout;
    @BindView(ir.qteam.easytaxi.passenger.R.id.lastNameEdittext)
    CustomeEditText lastNameEdittext;
    @BindView(ir.qteam.easytaxi.passenger.R.id.errorLastnameTextView)
    BoldTextView errorLastnameTextView;
    @BindView(ir.qteam.easytaxi.passenger.R.id.emailInputLayout)
    TextInputLayout emailInputLayout;
    @BindView(ir.qteam.easytaxi.passenger.R.id.emailEdittext)
    CustomeEditText emailEdittext;
    @BindView(ir.qteam.easytaxi.passenger.R.id.erroremailTextView)
    BoldTextView erroremailTextView;
    @BindView(ir.qteam.easytaxi.passenger.R.id.ab_main_title)
    BoldTextView ab_main_title;
    @BindView(ir.qteam.easytaxi.passenger.R.id.ab_main_confirm_btn)
    BoldTextView ab_main_confirm_btn;
    @BindView(ir.qteam.easytaxi.passenger.R.id.actionBarprogress)
    RadialProgressView actionBarprogress;
    @BindView(ir.qteam.easytaxi.passenger.R.id.ab_main_back_btn)
    AppCompatImageView ei_back_btn;
    @BindView(ir.qteam.easytaxi.passenger.R.id.cityEdittext)
    BoldTextView cityEdittext;
    @BindView(ir.qteam.easytaxi.passenger.R.id.cityParent)
    RelativeLayout cityParent;
    @BindView(ir.qteam.easytaxi.passenger.R.id.chooseLanguageEditText)
    BoldTextView languageEdittext;
    @BindView(ir.qteam.easytaxi.passenger.R.id.chooseLangParent)
    RelativeLayout languageBtn;
    @BindView(ir.qteam.easytaxi.passenger.R.id.manFrameLayout)
    FrameLayout manTextView;
    @BindView(ir.qteam.easytaxi.passenger.R.id.womanFrameLayout)
    FrameLayout womanTextView;
    View rootView;
    /**
     * Set in onAttach and cleared in onDestroy; read it through getDrawerActivity, which covers
     * the cleared case.
     */
    DrawerActivity drawerActivity;
    /**
     * Injected in onAttach; the form is filled from it, and onProfileUpdated and applyUserInfo
     * write back to it.
     */
    AppPreferences userInfo;
    private Unbinder unbinder;
    /**
     * Injected in onAttach and set to null in onDestroy.
     */
    EditInfoPresenter presenter;
    /**
     * True from a confirm tap until setSaving(false) runs; while it is true, further taps on
     * confirm are ignored.
     */
    private boolean saving = false;
    /**
     * Value sent with each save; it stays male unless setGender runs, either from the stored
     * profile or from a tap on an option.
     */
    String gender = "male";

    private void populateFields() {

        // The city row is shown only when several cities are served. Otherwise its visibility is
        // left as inflated.
        if (userInfo.isMultiCity()) {
            cityParent.setVisibility(View.VISIBLE);
            cityEdittext.setText(userInfo.getCityName());
        }

        // The row is shown only when more than one language is configured; with a single language
        // it keeps its inflated visibility.
        if (Languages.languages.length > 1) {
            languageBtn.setVisibility(View.VISIBLE);
            languageEdittext.setText(UiHelper.getCurrentLanguageName());
        }

        // These setText calls run before setupListeners attaches the TextWatchers, so filling the
        // form does not trigger the error-clearing logic.
        firstnameEdittext.setText(userInfo.getFirstName());
        lastNameEdittext.setText(userInfo.getLastName());
        emailEdittext.setText(userInfo.getEmail());
        // With an empty stored gender, setGender is skipped: the gender field keeps male and both
        // option backgrounds stay as inflated.
        if (!userInfo.getGender().equals(""))
            setGender(userInfo.getGender());
    }

    private void setupListeners() {

        ei_back_btn.setOnClickListener(view -> getDrawerActivity().onBackPressed());

        // Taps while a save is pending return at once. Otherwise the confirm button is swapped for
        // the progress view before the request is sent. It comes back only when a show...Error
        // method, showErrorMessage or onProfileUpdated calls setSaving(false).
        ab_main_confirm_btn.setOnClickListener(view -> {
            if (saving)
                return;
            setSaving(true);
            // When offline, the progress view is reverted at once and a toast is shown, and no
            // request is made. Names and email are trimmed, so "  abc " is sent as "abc"; gender
            // is sent as stored.
            if (App.getInstance().getNetworkMonitor().isConnected()) {
                presenter.updateUserInfo(firstnameEdittext.getText().toString().trim(),
                        lastNameEdittext.getText().toString().trim(),
                        emailEdittext.getText().toString().trim(),
                        gender);
            } else {
                setSaving(false);
                App.getInstance().showToast(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.err_internet_no_connection), getDrawerActivity());
            }
        });

        // Each option tap records the gender and restyles both options.
        manTextView.setOnClickListener(view -> {
            setGender("male");
        });

        womanTextView.setOnClickListener(view -> {
            setGender("female");
        });

        // Any edit of a field hides that field's error text and turns off its TextInputLayout
        // error, so an error shown after a failed save disappears as soon as the user types.
        firstnameEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                errorFirstnameTextView.setVisibility(View.GONE);
                firstNameInputLayout.setErrorEnabled(false);
            }
        });

        lastNameEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                errorLastnameTextView.setVisibility(View.GONE);
                lastNameInputLayout.setErrorEnabled(false);
            }
        });

        emailEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                erroremailTextView.setVisibility(View.GONE);
                emailInputLayout.setErrorEnabled(false);
            }
        });

        // Opens the city chooser, passing this fragment along with the host activity.
        cityParent.setOnClickListener(view -> new SelectCityDialog(getDrawerActivity(), this, getDrawerActivity()).show());

        languageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After onDestroy, with no context left, getDrawerActivity can return null, so the
                // menu switch is skipped.
                if (getDrawerActivity() != null){
                    getDrawerActivity().openMenuItem("change_language");
                }
            }
        });
    }

    /**
     * Keeps the saving flag and the action bar in step: while saving, the confirm button is hidden
     * and the progress view shown; otherwise the reverse.
     */
    private void setSaving(boolean saving) {
        this.saving = saving;
        if (saving) {
            ab_main_confirm_btn.setVisibility(View.GONE);
            actionBarprogress.setVisibility(View.VISIBLE);
        } else {
            ab_main_confirm_btn.setVisibility(View.VISIBLE);
            actionBarprogress.setVisibility(View.GONE);
        }
    }

    /**
     * Falls back to getContext() once onDestroy has cleared drawerActivity.
     */
    public DrawerActivity getDrawerActivity() {
        return (DrawerActivity) (drawerActivity == null ? getContext() : drawerActivity);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires a DrawerActivity host; any other activity throws ClassCastException
        // here.
        drawerActivity = (DrawerActivity) activity;
        // The dependency graph is built at attach time, so it is ready before onActivityCreated binds views and
        // reads the fields.
        EditInfoInjectorImpl.Builder builder = EditInfoInjectorImpl.builder();
        builder.setModule(new EditInfoFragmentModule(this));
        builder.setAppComponent(App.getApp(activity).appComponent);
        builder.build().inject(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must come first, because populateFields and setupListeners below both use the
        // bound views.
        unbinder = ButterKnife.bind(this, rootView);

        populateFields();
        // Shows the confirm button and labels it Save; setSaving later toggles it against the
        // progress view.
        ab_main_confirm_btn.setVisibility(View.VISIBLE);
        ab_main_confirm_btn.setText(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.save));
        setupListeners();

        onStop();

        ab_main_title.setText(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.editInfo));
    }

    /**
     * Ends the saving state and shows the message both in the separate error text view and in the
     * input layout's own error slot. The next edit of the field clears both through its
     * TextWatcher.
     */
    public void showFirstNameError(String message) {
        setSaving(false);
        errorFirstnameTextView.setVisibility(View.VISIBLE);
        errorFirstnameTextView.setText(message);
        firstNameInputLayout.setErrorEnabled(true);
        firstNameInputLayout.setError(message);
    }

    /**
     * Same as showFirstNameError, for the last-name field.
     */
    public void showLastNameError(String message) {
        setSaving(false);
        errorLastnameTextView.setVisibility(View.VISIBLE);
        errorLastnameTextView.setText(message);
        lastNameInputLayout.setErrorEnabled(true);
        lastNameInputLayout.setError(message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the activity and presenter references when onDestroy runs.
        drawerActivity = null;
        presenter = null;
    }

    /**
     * For failures not tied to one field: ends the saving state and shows only a toast.
     */
    public void showErrorMessage(String message) {
        setSaving(false);
        App.getInstance().showToast(message, getDrawerActivity());
    }

    /**
     * Any value that is not a case-insensitive match for male is styled as female: MALE selects
     * the man option, while female, Female or an unknown value selects the woman option. The value
     * itself is stored unchanged and sent on the next save.
     */
    public void setGender(String gender) {
        this.gender = gender;

        boolean male = gender.equalsIgnoreCase("male");

        try {

            if (male) {
                // The active background must inflate to a GradientDrawable for the cast below. It
                // then gets a 1 dp stroke and a fill in the secondary color at alpha 19 of 255,
                // about 7% opacity. Any exception while restyling is swallowed, and the gender
                // field stays updated.
                manTextView.setBackgroundResource(ir.qteam.easytaxi.passenger.R.drawable.itemactivebg);

                GradientDrawable gradientDrawable = (GradientDrawable) manTextView.getBackground();
                gradientDrawable.setStroke(UiHelper.dpToPx(1.0f), getResources().getColor(ir.qteam.easytaxi.passenger.R.color.secondaryColor));
                int color = getResources().getColor(ir.qteam.easytaxi.passenger.R.color.secondaryColor);
                gradientDrawable.setColor(Color.argb(19, Color.red(color), Color.green(color), Color.blue(color)));
                manTextView.setBackground(gradientDrawable);

                womanTextView.setBackgroundResource(ir.qteam.easytaxi.passenger.R.drawable.iteminactivebg);
            } else {
                // Mirror of the male branch: the man option is reset to the inactive background,
                // and the woman option gets the stroked, tinted one.
                manTextView.setBackgroundResource(ir.qteam.easytaxi.passenger.R.drawable.iteminactivebg);
                womanTextView.setBackgroundResource(ir.qteam.easytaxi.passenger.R.drawable.itemactivebg);

                GradientDrawable gradientDrawable = (GradientDrawable) womanTextView.getBackground();
                gradientDrawable.setStroke(UiHelper.dpToPx(1.0f), getResources().getColor(ir.qteam.easytaxi.passenger.R.color.secondaryColor));
                int color = getResources().getColor(ir.qteam.easytaxi.passenger.R.color.secondaryColor);
                gradientDrawable.setColor(Color.argb(19, Color.red(color), Color.green(color), Color.blue(color)));
                womanTextView.setBackground(gradientDrawable);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        // Detach from the presenter and cancel its pending user info request
        try {
            // Skipped when the presenter or its request queue is null; any exception while
            // detaching is ignored, so teardown still reaches super.onDestroyView.
            if (presenter != null && presenter.requestQueue != null) {
                presenter.view = null;
                presenter.requestQueue.remove("get_user_info");
            }
        } catch (Exception ignored) {
        }

        super.onDestroyView();
        // unbinder stays null if onActivityCreated never ran, so there is nothing to release.
        if (unbinder != null)
            unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Hides the host's favorite search button while this screen shows; if the view is
            // absent or the host is gone, the exception is ignored.
            getDrawerActivity().findViewById(ir.qteam.easytaxi.passenger.R.id.favorite_search_btn).setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        try {
            // When the options menu is torn down, the fragment back stack is popped at once;
            // failures, such as state already being saved, are ignored.
            getDrawerActivity().getSupportFragmentManager().popBackStackImmediate();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Kept in rootView because binding happens later, in onActivityCreated, against this view.
        rootView = layoutInflater.inflate(ir.qteam.easytaxi.passenger.R.layout.editinfo_layout, viewGroup, false);
        return rootView;
    }

    public void onProfileUpdated(String new_name, String new_lastname, String new_email, String new_gender) {
        // Runs after a successful update: ends the saving state, copies the values into
        // preferences so later screens see them, and shows a success toast. The values are stored
        // as passed in, not re-read from the form.
        setSaving(false);
        userInfo.setFirstName(new_name);
        userInfo.setLastName(new_lastname);
        userInfo.setEmail(new_email);
        userInfo.setGender(new_gender);
        App.getInstance().showToast(UiHelper.getCachedString(ir.qteam.easytaxi.passenger.R.string.editSuccessfully), getDrawerActivity());
    }

    public void showEmailError(String message) {
        setSaving(false);
        erroremailTextView.setVisibility(View.VISIBLE);
        erroremailTextView.setText(message);
        emailInputLayout.setErrorEnabled(true);
        emailInputLayout.setError(message);
    }

    public void applyUserInfo(ServiceArea serviceArea) {
        // The centroid is read longitude first: index 1 is stored as latitude and index 0 as
        // longitude, so a centroid of [51.4, 35.7] stores latitude 35.7 and longitude 51.4. Both
        // are saved as strings.
        userInfo.setCityId(serviceArea.getId());
        userInfo.setCityName(serviceArea.getName());
        userInfo.setCityLatitude("" + String.valueOf(serviceArea.getCentroid().get(1)));
        userInfo.setCityLongitude("" + String.valueOf(serviceArea.getCentroid().get(0)));
        userInfo.setChangeCity(true);

        // The view may already be unbound when this runs, in which case only preferences are
        // updated.
        if (cityEdittext != null)
            cityEdittext.setText(serviceArea.getName());

        // Refresh passenger support info
        presenter.loadUserInfo(new ResponseCallback() {
            @Override
            public void onSuccess(Object... objects) {
                // Expects a JsonObject first. Support info is saved only when result is true and
                // support_data is not JSON null, as in {result: true, support_data:
                // {passenger_support: ...}}.
                JsonObject result = (JsonObject) objects[0];
                if (result.get("result").getAsBoolean()) {
                    if (!result.get("support_data").isJsonNull()) {
                        JsonObject support_obj = result.getAsJsonObject("support_data");
                        userInfo.setPassengerSupport(support_obj.get("passenger_support").getAsString());
                    }
                }
            }

            // Failures are ignored, and the previously stored support info stays in place.
            @Override
            public void onError(String message) {

            }
        });

    }
}
