/*
 * Decides the first screen of the app from the stored session and shows it in
 * il_fragment_container. When isOldRemoved() is true, a saved id leads straight to MainActivity
 * and no id leads to the intro. Otherwise a stored token leads to a one-button dialog that clears
 * the session and opens login, and no token leads to the welcome screen after login or the intro.
 * replaceFragment and onBackPressed work as a pair: back is passed to screens added to the back
 * stack.
 */
package ir.lorrilix.passenger.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.base.ui.BackHandler;
import app.base.ui.BaseActivity;

import app.api.ApiService;
import app.di.component.IntroInjectorImpl;
import app.di.module.IntroModule;
import app.preferences.AppPreferences;
import app.presenter.IntroPresenter;

import ir.lorrilix.passenger.application.App;
import ir.lorrilix.passenger.fragments.IntroFragment;
import ir.lorrilix.passenger.fragments.LoginFragment;
import ir.lorrilix.passenger.fragments.WelcomeFragment;
import ir.lorrilix.passenger.utils.Components.UiHelper;
import ir.qteam.easytaxi.passenger.R;

public class Intro extends BaseActivity {
    AppPreferences session ;
    boolean fromLogin ;
    public ApiService apiService;
    public IntroPresenter introPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro_layout);
        // fromLogin stays false unless the extra is present.
        if(getIntent().hasExtra("from_login")) {
            fromLogin = getIntent().getBooleanExtra("from_login",false);
        }
        androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        IntroInjectorImpl.Builder builder = IntroInjectorImpl.builder();
                builder.setModule(new IntroModule(this));
                builder.setAppComponent(App.getApp(this).appComponent);

        // The injector must run before the session checks below read session.
        builder.build().inject(this);
        Intent i = getIntent();
        if (session.isOldRemoved()) {
            if (session.getId()!=null ) {
                startActivity(new Intent(Intro.this, MainActivity.class));
                finish();
            } else {
                replaceFragment(new IntroFragment(), "intro_fragment");
            }
        } else {
            if (session.getToken()!=null) {
                Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
                dialog.setContentView(R.layout.question_travel_dialog);
                // The dialog cannot be cancelled by back or an outside tap, and its cancel button
                // is hidden, so OK is the only way on.
                dialog.setCancelable(false);
               TextView qtd_message_txt = dialog.findViewById(R.id.qtd_message_txt);
               FrameLayout qtd_ok  = dialog.findViewById(R.id.qtd_ok);
               FrameLayout qtd_cancel  = dialog.findViewById(R.id.qtd_cancel);
               qtd_cancel.setVisibility(View.GONE);
                qtd_message_txt.setText(UiHelper.getCachedString(R.string.enterYourAccount));

                qtd_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // clear2 runs before setOldRemoved(true), so the flag is set on the
                        // cleared session.
                        session.clear2();
                        dialog.dismiss();
                        session.setOldRemoved(true);
                        replaceFragment(new LoginFragment(), "login_fragment");

                    }
                });


                dialog.show();


            } else {
                session.setOldRemoved(true);
                if ( fromLogin){
                    replaceFragment(new WelcomeFragment(),"welcome_fragment");
                }else{
                    replaceFragment(new IntroFragment(), "intro_fragment");
                }



            }
        }

    }

    /**
     * Login and welcome screens replace the container without a back-stack entry; every other tag
     * is also recorded under its own name. When a fragment with the tag already exists, that
     * instance is shown and the new one is dropped. If canCommit() returns false, the transaction
     * is never committed and the screen does not change.
     */
    public void replaceFragment(Fragment fragment, String tag) {

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if ( tag.equalsIgnoreCase("login_fragment") || tag.equalsIgnoreCase("welcome_fragment")){
            ft.setCustomAnimations(R.anim.enter_from_left,
                    R.anim.exit_to_right, R.anim.enter_from_right,
                    R.anim.exit_to_left);
            if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
                ft.replace(R.id.il_fragment_container, fragment, tag);
                if (canCommit()) {
                    ft.commit();
                }
            } else {
                if (canCommit()) {
                    ft.show(getSupportFragmentManager().findFragmentByTag(tag));
                    ft.commit();
                }
            }

        }else{
            ft.setCustomAnimations(R.anim.enter_from_left,
                    R.anim.exit_to_right, R.anim.enter_from_right,
                    R.anim.exit_to_left);
            if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
                ft.replace(R.id.il_fragment_container, fragment, tag);
                ft.addToBackStack(tag);
                if (canCommit()) {
                    ft.commit();
                }
            } else {
                if (canCommit()) {
                    ft.show(getSupportFragmentManager().findFragmentByTag(tag));
                    ft.commit();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    public void onBackPressed() {
        // With entries on the stack, the fragment in the container gets the back press and must
        // implement BackHandler; after intro_fragment was added the count is 1 and that fragment
        // handles back. With none, as when only a login or welcome screen was ever shown, the
        // activity finishes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {

            FragmentManager fm = getSupportFragmentManager();
            if (fm == null) {
                return;
            }
            ( (BackHandler ) fm.findFragmentById(R.id.il_fragment_container)).onBackPressed();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    public void popBackStackSafely() {
        try {
            // Any exception from the immediate pop, for example when the state is already saved,
            // is swallowed and the screen stays as it is.
            if (getSupportFragmentManager() != null) {
                getSupportFragmentManager().popBackStackImmediate();
            }
        } catch (Exception e) {

        }
    }

    /**
     * The language dialog closed without a change (same language chosen, back, or stopped): it
     * leaves the screen.
     */
    public void onDialogDismissed() {
        popBackStackSafely();
    }
}
