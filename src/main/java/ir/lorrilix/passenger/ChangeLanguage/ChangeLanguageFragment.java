/*
 * Drawer screen for choosing the app language. onCreateView inflates an action-bar layout and
 * keeps its root. onActivityCreated then adds the title bar and the language list, and wires the
 * back and confirm buttons. Confirm reads the adapter's selection at tap time and passes it to
 * changeLanguage. If the choice matches the saved language, the screen only goes back. Otherwise
 * the choice is stored, the locale is applied, and Intro starts in a cleared task.
 */
package ir.lorrilix.passenger.ChangeLanguage;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.locale.Languages;
import app.widget.ActionBarView;
import ir.lorrilix.passenger.activities.DrawerActivity;
import ir.lorrilix.passenger.activities.Intro;
import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.utils.Components.LayoutParamsFactory;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.SlideFragment;
import ir.qteam.easytaxi.passenger.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The language screen of the drawer: the same list as ChangeLangugeDialog. Confirming a language
 * that differs from the saved one stores it and restarts the app at Intro; otherwise it goes back.
 */
public class ChangeLanguageFragment extends SlideFragment {

    /**
     * Set in onCreateView and read in onActivityCreated, so creation must come first.
     */
    private View rootView;
    /**
     * Kept in a field so the confirm listener can reach the adapter and its selection.
     */
    private RecyclerView languageList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout provides two frames, one for the action bar and one for the content.
        rootView = inflater.inflate(R.layout.content_actionbar, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FrameLayout actionBar = rootView.findViewById(R.id.am_actionbar_frame);
        FrameLayout content = rootView.findViewById(R.id.am_container_frame);
        // The title bar is built in code and placed at the top, UiHelper.defaultSize high.
        ActionBarView actionBarView = new ActionBarView(getActivity());
        actionBarView.buildLayout(UiHelper.getCachedString(R.string.change_language_title), false);
        actionBar.addView(actionBarView,
                LayoutParamsFactory.createFrameParams(ViewGroup.LayoutParams.MATCH_PARENT, UiHelper.defaultSize, Gravity.TOP));
        // The content is inflated with no parent, so the frame parameters given here set its size.
        content.addView(LayoutInflater.from(getActivity()).inflate(R.layout.change_language, null),
                LayoutParamsFactory.createFrameParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.TOP));

        // The rows follow the order of SUPPORTED_LANGUAGES: position 0 is "fa_IR" and position 1
        // is "ar_IQ". UiHelper.getLanguageIndex must therefore index that same order.
        ArrayList<LanguageItem> languages = new ArrayList<>();
        for (String s : Languages.SUPPORTED_LANGUAGES) {
            languages.add(new LanguageItem(s, UiHelper.getLanguageName(s)));
        }
        languageList = rootView.findViewById(R.id.cl_language_list);
        languageList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Not compact, and no tap listener: the choice matters only when confirm is pressed.
        languageList.setAdapter(new ChangeLanguageAdapter(false, null, languages, UiHelper.getLanguageIndex()));

        // The host must be a DrawerActivity, or this cast fails.
        rootView.findViewById(R.id.ab_back_btn).setOnClickListener(v -> ((DrawerActivity) getActivity()).defaultBackPressed());
        rootView.findViewById(R.id.cl_confirm_btn).setOnClickListener(v ->
                changeLanguage(((ChangeLanguageAdapter) languageList.getAdapter()).getSelectedLanguage()));
    }

    /**
     * The host's back key ends loading on a recorded screen (DrawerActivity.onBackPressed): it
     * closes this one.
     */
    @Override
    public void onLoadEnd() {
        ((DrawerActivity) getActivity()).defaultBackPressed();
    }

    /**
     * Expects codes like "fa_IR", as ChangeLangugeDialog.changeLanguage does.
     */
    private void changeLanguage(String language) {
        // Comparison ignores case. Picking the saved language closes the screen without restarting
        // the app.
        if (App.getInstance().getPreferences().getLanguage().equalsIgnoreCase(language)) {
            ((DrawerActivity) getActivity()).defaultBackPressed();
            return;
        }
        // The new language is saved before the cache is reset and the locale is applied.
        App.getInstance().getPreferences().saveLanguage(language);
        UiHelper.resetCache();
        // The code must be in "ll_CC" form. For example, "ar_IQ" becomes language "ar" and country
        // "IQ".
        UiHelper.setAppLocale(new Locale(language.substring(0, 2), language.substring(3)), getActivity());
        Intent intent = new Intent(getActivity(), Intro.class);
        // CLEAR_TASK together with NEW_TASK removes the existing activities, so the app starts
        // over at Intro in the new locale.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
