/*
 * Keeps a LoginFragment and builds a LoginPresenter bound to it, which callers see only as a
 * LoginContract.
 */
package app.di.module;

import app.api.ApiService;
import app.mvp.contract.LoginContract;
import app.preferences.AppPreferences;
import app.presenter.LoginPresenter;
import ir.lorrilix.passenger.fragments.LoginFragment;

public class LoginFragmentModule {

    private final LoginFragment fragment;

    public LoginFragmentModule(LoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call returns a new presenter; its type arguments are inferred from the LoginContract
     * return type.
     */
    LoginContract providePresenter(ApiService service, AppPreferences preferences) {
        return new LoginPresenter<>(fragment, preferences);
    }
}
