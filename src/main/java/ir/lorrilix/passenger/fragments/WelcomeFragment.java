/*
 * Shows the welcome screen of the Intro flow, with a register button and, when more than one
 * language is configured, a language switch. onActivityCreated binds the views, sets the app name
 * text from the locale helper, and then calls initListeners. That method routes the register tap
 * to a new LoginFragment and the language tap to ChangeLangugeDialog, both through the host's
 * replaceFragment. When stopped, the fragment pops the host's back stack.
 */
package ir.lorrilix.passenger.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.config.locale.Languages;
import app.client.core.mvp.fragment.BaseFragment;

import ir.lorrilix.passenger.activities.Intro;
import ir.lorrilix.passenger.utils.BoldTextView;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.lorrilix.passenger.utils.CustomButton;
import ir.qteam.easytaxi.passenger.R;

public class WelcomeFragment extends BaseFragment<Intro> {


    @BindView(R.id.registerButton)
    CustomButton registerButton;


    @BindView(R.id.change_languge_btn)
    BoldTextView changeLangugeBtn;
    @BindView(R.id.appNameTextView)
    BoldTextView appNameTextView;

    private View rootView;

    public WelcomeFragment() {
    }


    /**
     * Must run after binding. Both taps do something only while the fragment still has a host
     * activity, so taps after detach are ignored.
     */
    private void initListeners(){
        registerButton.setOnClickListener((View view) -> {
            Bundle bundle = new Bundle();
            new LoginFragment().setArguments(bundle);
            // Shows a new LoginFragment, tagged with its simple class name, by replacing the
            // current fragment.
            if(getDrawerActivity() != null)
                ((Intro)getDrawerActivity()).replaceFragment(new LoginFragment(), LoginFragment.class.getSimpleName());
        });

        changeLangugeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The language dialog goes through replaceFragment with the tag change_language.
                if (WelcomeFragment.this.getDrawerActivity() != null)
                    WelcomeFragment.this.getDrawerActivity().replaceFragment(new ChangeLangugeDialog(), "change_language");
            }
        });
    }


    @Override public View onCreateView(LayoutInflater layoutInflater, ViewGroup view, Bundle savedInstance)
    {
        rootView = layoutInflater.inflate(R.layout.welcome, view, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound to rootView here, after onCreateView stored it. The text setup and
        // listeners below need the bound views.
        setUnbinder(ButterKnife.bind(this, rootView));
        // The app name view shows whatever UiHelper.getLanguageLocale returns.
        appNameTextView.setText(UiHelper.getLanguageLocale());
        // With only one configured language, the switch keeps the visibility the layout gives it,
        // and its text is not set.
        if(Languages.languages.length > 1){
            changeLangugeBtn.setVisibility(View.VISIBLE);
            changeLangugeBtn.setText(UiHelper.getCurrentLanguageName());
        }
        initListeners();

    }
    @Override
    public void onStop() {
        // Stopping this screen pops the host's back stack. Any failure is swallowed so
        // super.onStop still runs.
        try {
            if(getDrawerActivity() != null)
                getDrawerActivity().popBackStackSafely();
        }catch (Exception ex){}
        super.onStop();
    }
}
