/*
 * Keeps a VerificationCodeFragment and builds a PhoneVerificationPresenter bound to it, which
 * callers see as a MainPresenter.
 */
package app.di.module;

import app.api.ApiService;
import app.mvp.presenter.MainPresenter;
import app.preferences.AppPreferences;
import app.presenter.PhoneVerificationPresenter;
import ir.lorrilix.passenger.fragments.VerificationCodeFragment;

public class VerificationCodeFragmentModule {

    private final VerificationCodeFragment fragment;

    public VerificationCodeFragmentModule(VerificationCodeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Each call returns a new presenter; VerificationCodeComponent hands this module to
     * MainPresenterFactory and caches what comes back, so one presenter serves each component.
     */
    MainPresenter providePresenter(ApiService service, AppPreferences preferences) {
        return new PhoneVerificationPresenter<>(fragment, preferences);
    }
}
