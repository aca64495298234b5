/*
 * Fills a LoginFragment with a login presenter, preferences and an API service. The presenter,
 * typed as LoginContract, is built once per injector from a LoginFragmentModule plus two providers
 * that read the ApiService and AppPreferences from an AppComponent. Every fragment injected by one
 * injector therefore shares the same presenter. The Builder collects the module and the component,
 * and build() wires the providers through initialize().
 */
package app.di.component;

import app.base.view.LoginPresenterInjector;
import app.preferences.AppPreferences;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import ir.lorrilix.passenger.fragments.LoginFragment;
import javax.inject.Provider;

public final class LoginInjectorImpl implements LoginInjector {
    /**
     * Both providers go to the presenter factory unresolved. Each get() calls back into the
     * component, so nothing is cached in these providers.
     */
    private Provider<app.api.ApiService> firstProvider;
    private Provider<AppPreferences> secondProvider;
    /**
     * DoubleCheck memoizes the presenter: the first get() creates it, and later calls, including
     * those for other fragments, return that same instance.
     */
    private Provider<app.mvp.contract.LoginContract> presenterProvider;
    private final ir.lorrilix.passenger.application.AppComponent appComponent;

    private LoginInjectorImpl(final app.di.module.LoginFragmentModule builder, final ir.lorrilix.passenger.application.AppComponent appComponentParam) {
        this.appComponent = appComponentParam;
        initialize(builder, appComponentParam);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final app.di.module.LoginFragmentModule builder, final ir.lorrilix.passenger.application.AppComponent appComponentParam) {
        this.firstProvider = new FirstServiceProvider(appComponentParam);
        this.secondProvider = new SecondServiceProvider(appComponentParam);
        // The module and the two service providers are passed in, and the result is wrapped once.
        // Without the DoubleCheck wrapper, each inject would receive a separately built presenter.
        this.presenterProvider = DoubleCheck.provider(app.di.module.LoginPresenterFactory.create(builder, firstProvider, secondProvider));
    }

    @Override
    public void inject(LoginFragment loginFragment) {
        injectLoginFragment(loginFragment);
    }

    private LoginFragment injectLoginFragment(LoginFragment instance) {
        // The presenter is injected first through LoginPresenterInjector; preferences and the API
        // service follow through the fragment's own members injector.
        LoginPresenterInjector.injectPresenter(instance, presenterProvider.get());
        // A null from auxApiService() throws NullPointerException after the presenter has already
        // been set.
        ir.lorrilix.passenger.fragments.LoginFragment_MembersInjector.injectPreferences(instance, Preconditions.checkNotNull(
                this.appComponent.auxApiService(), "Cannot return null from a non-@Nullable component method"));
        ir.lorrilix.passenger.fragments.LoginFragment_MembersInjector.injectApiService(instance, Preconditions.checkNotNull(
                this.appComponent.apiService(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    /**
     * {@link LoginInjector} builder builds {@link LoginInjector} objects based on
     * specific arguments({@link app.di.module.LoginFragmentModule}, {@link ir.lorrilix.passenger.application.AppComponent})
     */
    public static final class Builder {
        private app.di.module.LoginFragmentModule module;
        private ir.lorrilix.passenger.application.AppComponent appComponent;

        private Builder() {
        }

        public Builder setModule(app.di.module.LoginFragmentModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setAppComponent(ir.lorrilix.passenger.application.AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public LoginInjector build() {
            // Checks the module, then the component; a missing one raises IllegalStateException.
            // Each build() yields a fresh injector and so a fresh presenter cache.
            Preconditions.checkBuilderRequirement(module, app.di.module.LoginFragmentModule.class);
            Preconditions.checkBuilderRequirement(this.appComponent, ir.lorrilix.passenger.application.AppComponent.class);
            return new LoginInjectorImpl(this.module, this.appComponent);
        }
    }


    private static class SecondServiceProvider implements Provider<app.preferences.AppPreferences> {
        private final ir.lorrilix.passenger.application.AppComponent appComponent;

        SecondServiceProvider(ir.lorrilix.passenger.application.AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public app.preferences.AppPreferences get() {
            // Returns auxApiService() from the component, typed as AppPreferences, on every call,
            // rejecting null with NullPointerException.
            return Preconditions.checkNotNull(appComponent.auxApiService(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class FirstServiceProvider implements Provider<app.api.ApiService> {
        private final ir.lorrilix.passenger.application.AppComponent appComponent;

        FirstServiceProvider(ir.lorrilix.passenger.application.AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public app.api.ApiService get() {
            // Fetches apiService() from the component on every call and rejects null with
            // NullPointerException.
            return Preconditions.checkNotNull(appComponent.apiService(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }
}
