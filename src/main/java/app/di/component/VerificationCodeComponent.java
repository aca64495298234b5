/*
 * Injects a VerificationCodeFragment with a presenter, an AppPreferences and an ApiService. A
 * Builder collects a VerificationCodeFragmentModule and an AppComponent, and build() insists on
 * both. The constructor then wires the providers once through initialize. The two nested providers
 * read ApiService and AppPreferences from the AppComponent on every get(), and
 * MainPresenterFactory combines them with the module. DoubleCheck caches the outcome, so every
 * inject() on one component hands out the same presenter. Each injection sets the presenter, then
 * the preferences, then the service.
 */
package app.di.component;

import app.api.ApiService;
import app.mvp.presenter.MainPresenter;
import app.base.view.BaseFragmentInjector;
import app.di.module.MainPresenterFactory;
import app.di.module.VerificationCodeFragmentModule;
import app.preferences.AppPreferences;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import ir.lorrilix.passenger.application.AppComponent;
import ir.lorrilix.passenger.fragments.VerificationCodeFragment;
import ir.lorrilix.passenger.fragments.VerificationCodeFragmentInjector;
import javax.inject.Provider;

public final class VerificationCodeComponent implements VerificationCodeInjector {
    private final AppComponent applicationComponent;
    /**
     * Reads ApiService from the application component on each get() and feeds it to the presenter
     * factory.
     */
    private Provider<ApiService> repositoryProvider;
    /**
     * Reads AppPreferences from the application component on each get() and feeds it to the
     * presenter factory.
     */
    private Provider<AppPreferences> presenterProvider;
    /**
     * Set in initialize, so it is null until the constructor returns; holds one presenter per
     * component.
     */
    private Provider<MainPresenter> verificationPresenterProvider;

    private VerificationCodeComponent(VerificationCodeFragmentModule module, AppComponent appComponent) {
        this.applicationComponent = appComponent;
        initialize(module, appComponent);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Preferences and service are fetched from the application component directly at each call,
     * not through the two providers, so only the presenter is shared between injections.
     */
    private VerificationCodeFragment injectVerificationCodeFragment(VerificationCodeFragment instance) {
        BaseFragmentInjector.injectPresenter(instance, this.verificationPresenterProvider.get());

        AppPreferences dataManager = applicationComponent.auxApiService();
        // A null preferences object throws NullPointerException here, after the presenter is
        // already set on the fragment but before preferences or service are.
        Preconditions.checkNotNull(dataManager, "Cannot return null from a non-@Nullable component method");
        VerificationCodeFragmentInjector.setDataManager(instance, dataManager);
        VerificationCodeFragmentInjector.setApiService(instance, Preconditions.checkNotNull(applicationComponent.apiService(), "Cannot return null from a non-@Nullable component method"));
        return instance;
    }

    private void initialize(final VerificationCodeFragmentModule module, final AppComponent appComponent) {
        this.repositoryProvider = new RepositoryProvider(appComponent);
        this.presenterProvider = new PresenterProvider(appComponent);
        // The presenter is created once and reused for this component.
        this.verificationPresenterProvider = DoubleCheck.provider(MainPresenterFactory.create(module, repositoryProvider, presenterProvider));
    }

    /**
     * Calling this twice on the same fragment sets the same cached presenter again and fetches
     * preferences and service anew.
     */
    @Override public void inject(VerificationCodeFragment fragment) {
        injectVerificationCodeFragment(fragment);
    }

    public static final class Builder {
        private VerificationCodeFragmentModule module;

        private AppComponent applicationComponent;

        private Builder() {
        }

        public VerificationCodeComponent.Builder setModule(VerificationCodeFragmentModule module) {
            // Null is rejected at once with NullPointerException; a second call replaces the
            // earlier module.
            Preconditions.checkNotNull(module);
            this.module = (VerificationCodeFragmentModule) module;
            return this;
        }

        public VerificationCodeComponent.Builder setApplicationComponent(AppComponent applicationComponent) {
            Preconditions.checkNotNull(applicationComponent);
            this.applicationComponent = (AppComponent) applicationComponent;
            return this;
        }

        public VerificationCodeInjector build() {
            // If either setter was never called, build() throws IllegalStateException naming the
            // missing type, so no half-wired component is created.
            Preconditions.checkBuilderRequirement(module, VerificationCodeFragmentModule.class);
            Preconditions.checkBuilderRequirement(applicationComponent, AppComponent.class);
            return new VerificationCodeComponent(module, applicationComponent);
        }
    }

    /**
     * Asks the application component for AppPreferences on every get() and caches nothing, turning
     * a null into NullPointerException.
     */
    private static class PresenterProvider implements Provider<AppPreferences> {
        private final AppComponent applicationComponent;

        PresenterProvider(AppComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        @Override
        public AppPreferences get() {
            AppPreferences presenter = applicationComponent.auxApiService();
            Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable component method");
            return presenter;
        }
    }

    /**
     * Asks the application component for ApiService on every get() and caches nothing, turning a
     * null into NullPointerException.
     */
    private static class RepositoryProvider implements Provider<ApiService> {
        private final AppComponent applicationComponent;

        RepositoryProvider(AppComponent applicationComponent) {
            this.applicationComponent = applicationComponent;
        }

        @Override
        public ApiService get() {
            ApiService repository = applicationComponent.apiService();
            Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable component method");
            return repository;
        }
    }
}
