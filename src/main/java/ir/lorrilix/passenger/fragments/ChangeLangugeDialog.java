/*
 * Presents a dialog on an Intro host for picking the app language from
 * Languages.SUPPORTED_LANGUAGES. onActivityCreated builds an action bar, inflates the
 * change_language layout into the content frame and binds the views. It then fills the list with
 * each code and its display name, preselecting UiHelper.getLanguageIndex(). Confirming reads the
 * adapter's selection and passes it to changeLanguage, which saves a new code, sets the locale and
 * relaunches Intro in a cleared task. Back, an unchanged choice and onStop all close through
 * onDestroyOptionsMenu, which notifies the host through onDialogDismissed.
 */
package ir.lorrilix.passenger.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.config.locale.Languages;
import app.base.contract.BaseView;
import app.base.fragment.BaseDialogFragment;
import app.widget.ActionBarView;
import ir.lorrilix.passenger.ChangeLanguage.ChangeLanguageAdapter;
import ir.lorrilix.passenger.ChangeLanguage.LanguageItem;
import ir.lorrilix.passenger.activities.Intro;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.Components.AppDialog;
import ir.lorrilix.passenger.utils.Components.LayoutParamsFactory;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.CustomDynamicButton;
import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;
import java.util.Locale;

public class ChangeLangugeDialog extends BaseDialogFragment<Intro> implements BaseView {

    @BindView(R.id.am_actionbar_frame)
    FrameLayout action_bar;

    @BindView(R.id.am_container_frame)
    FrameLayout content;

    @BindView(R.id.cl_language_list)
    RecyclerView language_list;

    @BindView(R.id.cl_confirm_btn)
    CustomDynamicButton confirm_btn;


    View rootView;
    ArrayList<LanguageItem> languages = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private ChangeLanguageAdapter languageAdapter;
    /**
     * Last value read from the adapter on confirm; used only for that call.
     */
    private String selectedLanguage;

    private void setupLanguageList() {

        // Appends to languages; nothing here clears the list first.
        for (String s : Languages.SUPPORTED_LANGUAGES) {
            languages.add(new LanguageItem(s, UiHelper.getLanguageName(s)));
        }
        languageAdapter = new ChangeLanguageAdapter(false, null, languages, UiHelper.getLanguageIndex());


        layoutManager = new LinearLayoutManager(getHostActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        language_list.setLayoutManager(layoutManager);
        language_list.setAdapter(languageAdapter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both frames are found by hand because ButterKnife has not bound yet, and they are needed
        // to add the action bar and the list layout.
        action_bar = rootView.findViewById(R.id.am_actionbar_frame);
        content = rootView.findViewById(R.id.am_container_frame);
        ActionBarView actionBarView = new ActionBarView(getHostActivity());
        actionBarView.buildLayout(UiHelper.getCachedString(R.string.change_language_title), false);
        action_bar.addView(actionBarView,
                LayoutParamsFactory.createFrameParams(ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.defaultSize, Gravity.TOP));

        content.addView(LayoutInflater.from(getHostActivity()).inflate(R.layout.change_language, null),
                LayoutParamsFactory.createFrameParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP));

        // Binding runs after both additions because cl_language_list and cl_confirm_btn live in
        // the inflated change_language layout; findRequiredView throws IllegalStateException if
        // they are not under rootView yet.
        setUnbinder(ButterKnife.bind(this, rootView));
        new AppDialog(getHostActivity(), 1);


        setupLanguageList();
    }

    public void changeLanguage(String language) {

        // The code must hold two language letters, one separator and then the country: "en_US"
        // gives Locale("en", "US"); a string shorter than three characters throws
        // StringIndexOutOfBoundsException.
        Locale locale = new Locale(language.substring(0, 2), language.substring(3));
        // The comparison ignores case, so a code differing from the saved one only in case counts
        // as unchanged and just dismisses.
        if (!App.getInstance().getPreferences().getLanguage().equalsIgnoreCase(language)) {
            App.getInstance().getPreferences().saveLanguage(language);
            UiHelper.resetCache();
            UiHelper.setAppLocale(locale, getHostActivity());

            // Restart the app from the intro screen in a fresh task so the new locale applies everywhere
            Intent intent = new Intent();
            // CLEAR_TASK with NEW_TASK finishes every activity already in the task before Intro
            // starts, so no screen from the old locale stays on the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setClass(getHostActivity(), Intro.class);
            // Without a host the language is still saved and the locale set, but nothing is
            // relaunched.
            if (getHostActivity() != null) {
                getHostActivity().startActivity(intent);
            }
        } else
            onDestroyOptionsMenu();

    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping also reports dismissal, so onDialogDismissed can run twice when back is pressed
        // and the dialog then stops; the host has to tolerate repeat calls.
        onDestroyOptionsMenu();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        // Any exception from the host call, including one caused by a missing host, is swallowed.
        try {
            getHostActivity().onDialogDismissed();
        } catch (Exception ignored) {
        }
    }


    @OnClick({R.id.cl_confirm_btn, R.id.ab_back_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ab_back_btn:
                onDestroyOptionsMenu();
                break;

            case R.id.cl_confirm_btn:
                // The adapter is read back from the RecyclerView and cast, so it has to stay a
                // ChangeLanguageAdapter.
                selectedLanguage = ((ChangeLanguageAdapter) language_list.getAdapter()).getSelectedLanguage();
                changeLanguage(selectedLanguage);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // content_actionbar supplies only the two frames; the language list is added into one of
        // them in onActivityCreated.
        rootView = inflater.inflate(R.layout.content_actionbar, container, false);
        return rootView;
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
    }
}
